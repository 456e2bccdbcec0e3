/*
 * Lists the navigation actions that can be taken from the order summary screen. Each function
 * delegates to MobileNavigationDirections with its arguments unchanged, so the destinations and
 * argument keys are defined there. The private constructor means the companion functions are the
 * only entry point.
 */
package com.meldalia.foodhub.ui.order

import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.model.order.OrderDto

class OrderSummiryFragmentDirections private constructor() {
    companion object {
        /**
         * afterOrderList is passed through unchanged as the argument of the success screen.
         */
        fun actionGlobalOrderSuccessFragment(afterOrderList: OrderDto):
                NavDirections =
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
         * When the caller omits id, the string "0" is sent.
         */
        fun actionGlobalCateringsFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalCateringsFragment(id)

        fun actionGlobalInviteFriendsFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalInviteFriendsFragment()

        fun actionGlobalChangeAddressFragment(): NavDirections =
            MobileNavigationDirections.actionGlobalChangeAddressFragment()

        /**
         * Like the catering action, id defaults to the string "0".
         */
        fun actionGlobalEventFragment(id: String = "0"): NavDirections =
            MobileNavigationDirections.actionGlobalEventFragment(id)
    }
}
