/*
 * Supplies the notification screen's navigation actions, each returned as a NavDirections value a
 * NavController can follow. Unlike the hot sale screen, it has no action local to this screen.
 * Every method delegates to MobileNavigationDirections, which defines the destinations and packs
 * any arguments such as the order or an id.
 */
package com.meldalia.foodhub.ui.notification

import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.model.order.OrderDto

/**
 * Private constructor: the type exists only to hold its companion functions.
 */
class NotificationFragmentDirections private constructor() {
  companion object {
    /**
     * The OrderDto argument goes into the global order success action.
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
     * Both the caterings and event actions default their id to "0" when the caller gives none.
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
