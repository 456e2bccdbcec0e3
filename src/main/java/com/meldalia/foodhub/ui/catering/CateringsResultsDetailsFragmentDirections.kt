/*
 * Lists the global navigation actions reachable from the result details screen, each returning the
 * NavDirections built by the MobileNavigationDirections function of the same name. It offers the
 * same global actions as CateringsFragmentDirections, with identical parameters and defaults, but
 * lacks that class's two local actions.
 */
package com.meldalia.foodhub.ui.catering

import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.model.order.OrderDto

/**
 * Private constructor: the class is used only through its companion.
 */
class CateringsResultsDetailsFragmentDirections private constructor() {
    companion object {
        /**
         * The only action needing an argument without a default, an OrderDto.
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
         * The id defaults to "0", matching the fallback in CateringsFragmentArgs.fromBundle.
         */
        fun actionGlobalCateringsFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalCateringsFragment(id)

        fun actionGlobalInviteFriendsFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalInviteFriendsFragment()

        fun actionGlobalChangeAddressFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalChangeAddressFragment()

        /**
         * Also takes a string id that defaults to "0".
         */
        fun actionGlobalEventFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalEventFragment(id)
    }
}
