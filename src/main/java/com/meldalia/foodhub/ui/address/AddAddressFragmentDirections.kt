/*
 * Builds the navigation directions used from the add-address screen. One action leads to the
 * get-location screen. Every other function forwards to the matching global action in
 * MobileNavigationDirections, so callers can reach those screens through this class too. Arguments
 * such as the order or an id are passed through unchanged.
 */
package com.meldalia.foodhub.ui.address

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class AddAddressFragmentDirections private constructor() {
    companion object {
        /**
         * Action-only directions carry no arguments, so the destination receives an empty argument
         * bundle.
         */
        fun actionAddAddressFragmentToGetLocationFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_addAddressFragment_to_getLocationFragment)

        /**
         * The given order is handed to the global action as its argument, so the success screen
         * can read it.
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
         * When no id is given, the string "0" is sent as the id argument.
         */
        fun actionGlobalCateringsFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalCateringsFragment(id)

        fun actionGlobalInviteFriendsFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalInviteFriendsFragment()

        fun actionGlobalChangeAddressFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalChangeAddressFragment()

        /**
         * As with the caterings action, the id defaults to "0" when the caller passes none.
         */
        fun actionGlobalEventFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalEventFragment(id)
    }
}
