/*
 * Gives the coupons and rewards screen its NavDirections. The one local action goes to the cart
 * without arguments, and the fragment's cart click listener uses it. The global actions forward
 * unchanged to MobileNavigationDirections, so the same destinations can be reached through this
 * class. The private constructor leaves the companion object as the only entry point.
 */
package com.meldalia.foodhub.ui.coupons

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

class CouponsAndRewardsFragmentsDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections holds just the action id with an empty argument Bundle, so the cart
     * destination receives no data from here.
     */
    fun actionCouponsAndRewardsFragmentsToCartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_couponsAndRewardsFragments_to_cartFragment)

    /**
     * Only the global actions in this class take arguments; this OrderDto is handed straight
     * through.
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
     * The "0" default is applied here and passed on explicitly, so the global action's own default
     * never takes effect for calls made through this class.
     */
    fun actionGlobalCateringsFragment(id: String = "0"): NavDirections =
        MobileNavigationDirections.actionGlobalCateringsFragment(id)

    fun actionGlobalInviteFriendsFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalInviteFriendsFragment()

    fun actionGlobalChangeAddressFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalChangeAddressFragment()

    /**
     * The event id follows the same rule: "0" when the caller leaves it out.
     */
    fun actionGlobalEventFragment(id: String = "0"): NavDirections =
        MobileNavigationDirections.actionGlobalEventFragment(id)
  }
}
