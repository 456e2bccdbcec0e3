/*
 * Builds the navigation actions the event screen can start. The cart action uses a
 * destination-local action id and carries no arguments. Every other action is a global one, and it
 * is handed to MobileNavigationDirections together with its arguments, so this screen reaches it
 * under the same name. The private constructor leaves the companion functions as the only entry
 * points.
 */
package com.meldalia.foodhub.ui.event

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

class EventFragmentDirections private constructor() {
    companion object {
        /**
         * No arguments travel with this action, so the cart screen receives nothing from here.
         */
        fun actionEventFragmentToCartFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_eventFragment_to_cartFragment)

        /**
         * The order passed in goes unchanged to the shared global action.
         */
        fun actionGlobalOrderSuccessFragment(afterOrderList: OrderDto):
            NavDirections = MobileNavigationDirections.actionGlobalOrderSuccessFragment(afterOrderList)

        fun actionGlobalOrderFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalOrderFragment()

        fun actionGlobalEditProfileFragment(): NavDirections = MobileNavigationDirections.actionGlobalEditProfileFragment()

        fun actionGlobalProfileFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalProfileFragment()

        fun actionGlobalNotificationFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalNotificationFragment()

        fun actionGlobalPaymentInfoFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalPaymentInfoFragment()

        fun actionGlobalCouponsAndRewardsFragments(): NavDirections =
            MobileNavigationDirections.actionGlobalCouponsAndRewardsFragments()

        /**
         * With no argument the catering id is "0", like the event id below.
         */
        fun actionGlobalCateringsFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalCateringsFragment(id)

        fun actionGlobalInviteFriendsFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalInviteFriendsFragment()

        fun actionGlobalChangeAddressFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalChangeAddressFragment()

        /**
         * With no id this passes "0", the same value EventFragmentArgs.fromBundle uses when "id"
         * is absent, so both routes give the event screen the same id.
         */
        fun actionGlobalEventFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalEventFragment(id)

    }
}
