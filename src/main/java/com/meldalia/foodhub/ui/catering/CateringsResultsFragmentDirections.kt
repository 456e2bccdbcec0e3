/*
 * Supplies the NavDirections used to leave the caterings results screen: an action to the results
 * details screen carrying a "FromTab" string, an argument-less action to the cart, and global
 * actions that just forward to MobileNavigationDirections. A caller hands the returned object to a
 * NavController, which reads the action id and the argument Bundle from it. The private
 * constructor means every direction is reached through the companion object.
 */
package com.meldalia.foodhub.ui.catering

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

class CateringsResultsFragmentDirections private constructor() {
  /**
   * Kept private so callers only ever see it as NavDirections; being a data class, two instances
   * with the same FromTab compare equal.
   */
  private data class ActionCateringsResultsFragmentToCateringsResultsDetailsFragment(
    val FromTab: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_cateringsResultsFragment_to_cateringsResultsDetailsFragment

    /**
     * Builds a new Bundle on each call with the one key "FromTab", so the destination must read
     * that exact key; for example FromTab "2" gives a Bundle mapping "FromTab" to "2".
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("FromTab", this.FromTab)
      return result
    }
  }

  companion object {
    /**
     * When the caller omits the tab, "0" is sent.
     */
    fun actionCateringsResultsFragmentToCateringsResultsDetailsFragment(FromTab: String = "0"):
        NavDirections = ActionCateringsResultsFragmentToCateringsResultsDetailsFragment(FromTab)

    fun actionCateringsResultsFragmentToCartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_cateringsResultsFragment_to_cartFragment)

    /**
     * The OrderDto is passed through unchanged to the shared global action.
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
     * The "0" default is applied here and passed on explicitly, so any default the global action
     * declares is not used by calls made through this class.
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
