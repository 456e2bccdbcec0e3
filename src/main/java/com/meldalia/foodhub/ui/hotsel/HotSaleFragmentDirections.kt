/*
 * Builds the navigation actions the hot sale screen can start, each as a NavDirections value for a
 * NavController to follow. The one local action points at the cart through a resource id and
 * carries no arguments. Every global action hands its arguments to MobileNavigationDirections, so
 * the destinations and argument names live there and this object only forwards them.
 */
package com.meldalia.foodhub.ui.hotsel

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

/**
 * The private constructor leaves the companion object as the only way in.
 */
class HotSaleFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections holds just the action id, with empty arguments.
     */
    fun actionHotSaleFragmentToCartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_hotSaleFragment_to_cartFragment)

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
     * Called without an id, the caterings action passes the string "0" through unchanged; the
     * event action below does the same.
     */
    fun actionGlobalCateringsFragment(
      id: String = "0"
    ): NavDirections = MobileNavigationDirections.actionGlobalCateringsFragment(id)

    fun actionGlobalInviteFriendsFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalInviteFriendsFragment()

    fun actionGlobalChangeAddressFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalChangeAddressFragment()

    fun actionGlobalEventFragment(
      id: String = "0"
    ): NavDirections = MobileNavigationDirections.actionGlobalEventFragment(id)
  }
}
