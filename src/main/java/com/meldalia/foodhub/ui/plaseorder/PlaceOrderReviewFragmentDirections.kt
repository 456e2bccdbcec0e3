/*
 * Builds the NavDirections objects that the review screen hands to a NavController when it
 * navigates away. Only the move to order success is defined here: a private class pairs its action
 * id with a Bundle holding the OrderDto. Every other factory forwards to
 * MobileNavigationDirections, so its ids and argument bundles come from there. The private
 * constructor leaves the companion functions as the only entry point.
 */
package com.meldalia.foodhub.ui.plaseorder

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto
import java.io.Serializable

class PlaceOrderReviewFragmentDirections private constructor() {
    /**
     * As a data class, two instances with equal afterOrderList values compare equal and share a
     * hash code.
     */
    private data class ActionPlaseOrderReviewFragmentToOrderSuccessFragment(
        val afterOrderList: OrderDto
    ) : NavDirections {

        /**
         * This id must name an action in the navigation graph that starts from the current
         * destination, or navigating with it fails.
         */
        override fun getActionId(): Int = R.id.action_plaseOrderReviewFragment_to_orderSuccessFragment
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // Same Parcelable-before-Serializable order as the argument classes, and the
                // receiving side must read the "afterOrderList" key.
                if (Parcelable::class.java.isAssignableFrom(OrderDto::class.java)) {
                    result.putParcelable("afterOrderList", this.afterOrderList as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(OrderDto::class.java)) {
                    result.putSerializable("afterOrderList", this.afterOrderList as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        OrderDto::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }

    companion object {
        /**
         * The declared return type is NavDirections, so callers never see the private class.
         */
        fun actionPlaseOrderReviewFragmentToOrderSuccessFragment(afterOrderList: OrderDto):
                NavDirections = ActionPlaseOrderReviewFragmentToOrderSuccessFragment(
            afterOrderList
        )

        /**
         * Carries the same OrderDto, but through the global action, which is usable from any
         * destination rather than only from the review screen.
         */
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
         * The "0" default is passed through unchanged when the caller gives no id.
         */
        fun actionGlobalCateringsFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalCateringsFragment(id)

        fun actionGlobalInviteFriendsFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalInviteFriendsFragment()

        fun actionGlobalChangeAddressFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalChangeAddressFragment()

        /**
         * Like the caterings factory, the id falls back to "0" and is handed through as is.
         */
        fun actionGlobalEventFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalEventFragment(id)
    }
}
