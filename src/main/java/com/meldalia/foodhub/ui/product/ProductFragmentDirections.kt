/*
 * Builds the NavDirections objects that the product screen passes to the navigation controller to
 * leave it. Three private data classes each pair one action id with a Bundle that holds a single
 * "id" string. The companion's factories return these as plain NavDirections. The cart action
 * carries no arguments and uses ActionOnlyNavDirections, while every global action is forwarded
 * unchanged to MobileNavigationDirections.
 */
package com.meldalia.foodhub.ui.product

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

/**
 * The private constructor means the class is never instantiated; callers only use the companion
 * factories.
 */
class ProductFragmentDirections private constructor() {
  /**
   * Being a data class, two directions with the same id compare equal and share a hash code.
   */
  private data class ActionProductFragmentToProductDetails(
    val id: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_productFragment_to_productDetails

    /**
     * A new Bundle is built on each call, holding the id under the key "id"; the other two classes
     * use the same key.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("id", this.id)
      return result
    }
  }

  private data class ActionProductFragmentToCateringsFragment(
    val id: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_productFragment_to_cateringsFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("id", this.id)
      return result
    }
  }

  private data class ActionProductFragmentToEventFragment(
    val id: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_productFragment_to_eventFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("id", this.id)
      return result
    }
  }

  companion object {
    /**
     * When the caller passes no id, the string "0" is sent.
     */
    public fun actionProductFragmentToProductDetails(id: String = "0"): NavDirections =
        ActionProductFragmentToProductDetails(id)

    /**
     * With no arguments to carry, only the action id is wrapped.
     */
    public fun actionProductFragmentToCartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_productFragment_to_cartFragment)

    public fun actionProductFragmentToCateringsFragment(id: String = "0"): NavDirections =
        ActionProductFragmentToCateringsFragment(id)

    public fun actionProductFragmentToEventFragment(id: String = "0"): NavDirections =
        ActionProductFragmentToEventFragment(id)

    /**
     * Global actions are delegated rather than rebuilt here, so they yield the same directions as
     * MobileNavigationDirections does for any other screen.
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
