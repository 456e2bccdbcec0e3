/*
 * Defines the navigation actions that any screen can use, each returned as NavDirections by a
 * companion factory. Actions without data become ActionOnlyNavDirections holding just an action
 * id. The order success, caterings and event actions are private data classes that build a fresh
 * argument Bundle on each getArguments call. OrderFragmentDirections forwards its global actions
 * here, so their argument keys and defaults are fixed in this one place.
 */
package com.meldalia.foodhub

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.model.order.OrderDto
import java.io.Serializable

/**
 * The class is never instantiated; only the companion's functions are used.
 */
class MobileNavigationDirections private constructor() {

    private data class ActionGlobalOrderSuccessFragment(val afterOrderList: OrderDto) :
        NavDirections {

        override fun getActionId(): Int = R.id.action_global_orderSuccessFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                // The branch is chosen from the OrderDto class itself, so every call takes the
                // same path, and Parcelable wins when both interfaces are implemented.
                if (Parcelable::class.java.isAssignableFrom(OrderDto::class.java)) {
                    // The cast cannot fail because the check above has just shown that OrderDto
                    // implements Parcelable.
                    result.putParcelable("afterOrderList", this.afterOrderList as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(OrderDto::class.java)) {
                    result.putSerializable("afterOrderList", this.afterOrderList as Serializable)
                } else {
                    // This is thrown from getArguments, not from actionGlobalOrderSuccessFragment,
                    // so the action can be built even when OrderDto cannot be stored either way.
                    throw UnsupportedOperationException(
                        OrderDto::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }

    /**
     * The "0" default applies when the factory is called without an id. The value is stored as
     * given, with no check that it is numeric or non-empty.
     */
    private data class ActionGlobalCateringsFragment(val id: String = "0") : NavDirections {

        override fun getActionId(): Int = R.id.action_global_cateringsFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                // The caterings and event actions both use the "id" key, but they are told apart
                // by their different action ids.
                result.putString("id", this.id)
                return result
            }
    }

    private data class ActionGlobalEventFragment(val id: String = "0") : NavDirections {

        override fun getActionId(): Int = R.id.action_global_eventFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("id", this.id)
                return result
            }
    }

    companion object {

        /**
         * Equal OrderDto values give equal actions, because the returned object is a data class.
         */
        fun actionGlobalOrderSuccessFragment(afterOrderList: OrderDto): NavDirections =
            ActionGlobalOrderSuccessFragment(afterOrderList)

        fun actionGlobalOrderFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_orderFragment)

        fun actionGlobalEditProfileFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_editProfileFragment)

        fun actionGlobalProfileFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_profileFragment)

        fun actionGlobalNotificationFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_notificationFragment)

        fun actionGlobalPaymentInfoFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_paymentInfoFragment)

        fun actionGlobalCouponsAndRewardsFragments(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_couponsAndRewardsFragments)

        fun actionGlobalCateringsFragment(id: String = "0"): NavDirections =
            ActionGlobalCateringsFragment(id)

        fun actionGlobalInviteFriendsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_inviteFriendsFragment)

        fun actionGlobalChangeAddressFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_changeAddressFragment)

        fun actionGlobalEventFragment(id: String = "0"): NavDirections =
            ActionGlobalEventFragment(id)
    }
}
