/*
 * Builds NavDirections for leaving the top-pick screen. They go to product details with a string
 * id, to the cart, or through MobileNavigationDirections to graph-wide destinations. A private
 * data class packs the id into a Bundle. Callers use the companion functions because the outer
 * constructor is private.
 */
package com.meldalia.foodhub.ui.toppick

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

class TopPickFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same id compare equal.
   */
  private data class ActionTopPickFragmentToProductDetails(
    val id: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_topPickFragment_to_productDetails

    /**
     * Each call builds a fresh Bundle holding the stored id under the key "id".
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("id", this.id)
        return result
      }
  }

  companion object {
    /**
     * Calling this with no id yields arguments {id="0"}.
     */
    fun actionTopPickFragmentToProductDetails(id: String = "0"): NavDirections =
        ActionTopPickFragmentToProductDetails(id)

    /**
     * The cart action takes no arguments, so only the action id is carried.
     */
    fun actionTopPickFragmentToCartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_topPickFragment_to_cartFragment)

    /**
     * The OrderDto passes through unchanged to the shared global action.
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
     * The id defaults to "0" when omitted and is forwarded as is.
     */
    fun actionGlobalCateringsFragment(id: String = "0"): NavDirections =
        MobileNavigationDirections.actionGlobalCateringsFragment(id)

    fun actionGlobalInviteFriendsFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalInviteFriendsFragment()

    fun actionGlobalChangeAddressFragment(): NavDirections =
        MobileNavigationDirections.actionGlobalChangeAddressFragment()

    /**
     * The same "0" default applies; the id is forwarded unchanged.
     */
    fun actionGlobalEventFragment(id: String = "0"): NavDirections =
        MobileNavigationDirections.actionGlobalEventFragment(id)
  }
}
