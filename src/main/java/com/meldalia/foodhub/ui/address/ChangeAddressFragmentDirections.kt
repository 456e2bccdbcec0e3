/*
 * Provides the navigation requests that the change-address screen can issue. These are an action
 * to the add-address destination with no arguments, plus app-wide actions that delegate to
 * MobileNavigationDirections. Callers use the companion functions and pass the result to a
 * NavController. The private constructor leaves the companion as the only entry point.
 */
package com.meldalia.foodhub.ui.address

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

class ChangeAddressFragmentDirections private constructor() {
  public companion object {
    /**
     * Wraps only the action id, because this action passes no arguments.
     */
    public fun actionChangeAddressFragmentToAddAddressFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_changeAddressFragment_to_addAddressFragment)

    /**
     * Each global action below returns whatever MobileNavigationDirections builds, so their ids
     * and argument handling come from there.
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
     * When id is omitted, the string "0" is passed on.
     */
    public fun actionGlobalCateringsFragment(id: String = "0"): NavDirections =
        MobileNavigationDirections.actionGlobalCateringsFragment(id)

    public fun actionGlobalInviteFriendsFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalInviteFriendsFragment()

    public fun actionGlobalChangeAddressFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalChangeAddressFragment()

    public fun actionGlobalEventFragment(id: String = "0"): NavDirections =
        MobileNavigationDirections.actionGlobalEventFragment(id)
  }
}
