/*
 * Supplies the cart screen's navigation actions. One local action goes to the address screen with
 * no arguments. The global actions forward to MobileNavigationDirections with the same arguments.
 * The private constructor leaves the companion functions as the only entry point, and each call
 * returns a new NavDirections for a NavController to follow.
 */
package com.meldalia.foodhub.ui.cart

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

class CartFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections holds just the action id and supplies an empty argument bundle.
     */
    fun actionCartFragmentToAddressFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_cartFragment_to_addressFragment)

    /**
     * Passes the completed order through unchanged for the order success screen.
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
     * When no id is given, "0" is sent as the id.
     */
    fun actionGlobalCateringsFragment(id: String = "0"): NavDirections =
        MobileNavigationDirections.actionGlobalCateringsFragment(id)

    fun actionGlobalInviteFriendsFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalInviteFriendsFragment()

    fun actionGlobalChangeAddressFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalChangeAddressFragment()

    /**
     * As with caterings, the id defaults to "0" and is forwarded as is.
     */
    fun actionGlobalEventFragment(id: String = "0"): NavDirections =
        MobileNavigationDirections.actionGlobalEventFragment(id)
  }
}
