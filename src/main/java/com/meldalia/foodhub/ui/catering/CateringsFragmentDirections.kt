/*
 * Supplies the navigation actions available from the caterings screen, each returned as
 * NavDirections. The two local actions, to the cart and to the caterings results, carry no
 * arguments and wrap only an action id. Every other method forwards to the matching
 * MobileNavigationDirections function with the same parameters, so these shared actions are
 * defined in one place.
 */
package com.meldalia.foodhub.ui.catering

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

/**
 * The private constructor leaves the companion functions as the only entry point, and the class is
 * never instantiated.
 */
class CateringsFragmentDirections private constructor() {
    companion object {
        fun actionCateringsFragmentToCartFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_cateringsFragment_to_cartFragment)

        fun actionCateringsFragmentToCateringsResultsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_cateringsFragment_to_cateringsResultsFragment)

        /**
         * Requires an OrderDto, the only action here whose argument has no default.
         */
        fun actionGlobalOrderSuccessFragment(afterOrderList: OrderDto):
            NavDirections = MobileNavigationDirections.actionGlobalOrderSuccessFragment(afterOrderList)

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
         * The id defaults to "0", the same value CateringsFragmentArgs.fromBundle uses when the
         * "id" key is absent.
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
