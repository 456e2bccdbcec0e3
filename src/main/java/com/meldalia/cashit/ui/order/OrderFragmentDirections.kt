/*
 * Builds the NavDirections objects that AndroidX Navigation uses to leave the order screen. The
 * cart action carries only an action id. The order summary action wraps a PlaceOrders value and
 * packs it into a Bundle only when its arguments are asked for. Every global action is passed
 * unchanged to MobileNavigationDirections, so both classes give the same action ids and argument
 * bundles.
 */
package com.meldalia.cashit.ui.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto
import com.meldalia.foodhub.model.order.PlaceOrders
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated and is used only through its
 * companion functions.
 */
class OrderFragmentDirections private constructor() {

    /**
     * As a data class, two actions wrapping equal PlaceOrders values compare equal.
     */
    private data class ActionOrderFragmentToOrderSummiryFragment(val orderData: PlaceOrders) :
        NavDirections {

        override fun getActionId(): Int = R.id.action_orderFragment_to_orderSummiryFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                // The test looks at the PlaceOrders class rather than the runtime value, so every
                // call takes the same branch. Parcelable is checked first, so a type implementing
                // both interfaces is stored as a Parcelable.
                if (Parcelable::class.java.isAssignableFrom(PlaceOrders::class.java)) {
                    // The receiving destination must read the value back under this same
                    // "orderData" key.
                    result.putParcelable("orderData", this.orderData as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PlaceOrders::class.java)) {
                    result.putSerializable("orderData", this.orderData as Serializable)
                } else {
                    // This exception is thrown from getArguments, not from the factory, so
                    // creating the action succeeds even when the arguments cannot be built.
                    throw UnsupportedOperationException(
                        PlaceOrders::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }

    companion object {

        fun actionOrderFragmentToCartFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_orderFragment_to_cartFragment)

        fun actionOrderFragmentToOrderSummiryFragment(orderData: PlaceOrders): NavDirections =
            ActionOrderFragmentToOrderSummiryFragment(orderData)

        fun actionGlobalOrderSuccessFragment(afterOrderList: OrderDto): NavDirections =
            MobileNavigationDirections.actionGlobalOrderSuccessFragment(afterOrderList)

        fun actionGlobalOrderFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalOrderFragment()

        fun actionGlobalEditProfileFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalEditProfileFragment()

        fun actionGlobalProfileFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalProfileFragment()

        fun actionGlobalNotificationFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalNotificationFragment()

        fun actionGlobalPaymentInfoFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalPaymentInfoFragment()

        fun actionGlobalCouponsAndRewardsFragments(): NavDirections =
            MobileNavigationDirections.actionGlobalCouponsAndRewardsFragments()

        /**
         * When no id is given, the caterings destination receives the string "0".
         */
        fun actionGlobalCateringsFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalCateringsFragment(id)

        fun actionGlobalInviteFriendsFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalInviteFriendsFragment()

        fun actionGlobalChangeAddressFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalChangeAddressFragment()

        fun actionGlobalEventFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalEventFragment(id)
    }
}
