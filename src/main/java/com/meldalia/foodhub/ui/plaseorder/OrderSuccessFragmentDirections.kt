/*
 * Lists the navigation actions that the order-success screen can take. Every action passes
 * straight through to the matching global action in MobileNavigationDirections, so this class adds
 * no routes of its own. The constructor is private, so callers use only the companion functions.
 * The two actions that take an id default it to "0" when the caller gives none.
 */
package com.meldalia.foodhub.ui.plaseorder

import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.model.order.OrderDto

class OrderSuccessFragmentDirections private constructor() {
    companion object {
        /**
         * The order is forwarded unchanged as the argument of the global order-success action.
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
         * A call without an id sends the string "0", not null or an empty string.
         */
        fun actionGlobalCateringsFragment(
            id: String = "0"
        ): NavDirections = MobileNavigationDirections.actionGlobalCateringsFragment(id)

        fun actionGlobalInviteFriendsFragment(): NavDirections =
                MobileNavigationDirections.actionGlobalInviteFriendsFragment()

        fun actionGlobalChangeAddressFragment(): NavDirections =
                MobileNavigationDirections.actionGlobalChangeAddressFragment()

        /**
         * As with the caterings action, a missing id becomes "0".
         */
        fun actionGlobalEventFragment(
            id: String = "0"
        ): NavDirections = MobileNavigationDirections.actionGlobalEventFragment(id)
    }
}
