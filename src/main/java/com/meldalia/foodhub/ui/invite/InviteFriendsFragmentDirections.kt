/*
 * Gives the invite-friends screen its navigation actions as NavDirections values, all of them
 * global. Each method forwards to MobileNavigationDirections and returns that result, so this
 * object holds no routes or state of its own. The set matches the other screens' global actions,
 * including one that leads back to the invite screen itself.
 */
package com.meldalia.foodhub.ui.invite

import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.model.order.OrderDto

/**
 * No instances are created; callers use the companion methods directly.
 */
class InviteFriendsFragmentDirections private constructor() {
  companion object {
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

    fun actionGlobalCateringsFragment(
      id: String = "0"
    ): NavDirections = MobileNavigationDirections.actionGlobalCateringsFragment(id)

    fun actionGlobalInviteFriendsFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalInviteFriendsFragment()

    fun actionGlobalChangeAddressFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalChangeAddressFragment()

    /**
     * Omitting the event id sends the default "0"; any other string is forwarded without checks.
     */
    fun actionGlobalEventFragment(
      id: String = "0"
    ): NavDirections = MobileNavigationDirections.actionGlobalEventFragment(id)
  }
}
