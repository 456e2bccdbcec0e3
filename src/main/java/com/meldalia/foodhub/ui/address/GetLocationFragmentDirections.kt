/*
 * Exposes the app-wide navigation actions under this screen's class by forwarding each call to the
 * matching function of MobileNavigationDirections and returning its NavDirections unchanged. The
 * private constructor leaves only the companion functions usable, and none of them keep state.
 */
package com.meldalia.foodhub.ui.address

import androidx.navigation.NavDirections

import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.model.order.OrderDto

class GetLocationFragmentDirections private constructor() {
  companion object {
    /**
     * The OrderDto is passed on unchanged as the destination's argument.
     */
    public fun actionGlobalOrderSuccessFragment(afterOrderList: OrderDto): NavDirections =
        MobileNavigationDirections.actionGlobalOrderSuccessFragment(afterOrderList)

    public fun actionGlobalOrderFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalOrderFragment()

    public fun actionGlobalEditProfileFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalEditProfileFragment()

    public fun actionGlobalProfileFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalProfileFragment()

    public fun actionGlobalNotificationFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalNotificationFragment()

    public fun actionGlobalPaymentInfoFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalPaymentInfoFragment()

    public fun actionGlobalCouponsAndRewardsFragments(): NavDirections =
        MobileNavigationDirections.actionGlobalCouponsAndRewardsFragments()

    /**
     * When the caller gives no id, it defaults to the string "0" and is forwarded as is.
     */
    public fun actionGlobalCateringsFragment(id: String = "0"): NavDirections =
        MobileNavigationDirections.actionGlobalCateringsFragment(id)

    public fun actionGlobalInviteFriendsFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalInviteFriendsFragment()

    public fun actionGlobalChangeAddressFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalChangeAddressFragment()

    /**
     * The same default of "0" applies here as in the caterings action.
     */
    public fun actionGlobalEventFragment(id: String = "0"): NavDirections =
        MobileNavigationDirections.actionGlobalEventFragment(id)
  }
}
