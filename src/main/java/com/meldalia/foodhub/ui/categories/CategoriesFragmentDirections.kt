/*
 * Builds the NavDirections used to leave the categories screen. One action opens the cart with no
 * arguments, and one opens the product screen with an id and a product name. The global actions
 * pass straight through to MobileNavigationDirections. The private constructor means only the
 * companion's factory functions are used.
 */
package com.meldalia.foodhub.ui.categories

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

class CategoriesFragmentDirections private constructor() {
  /**
   * Kept private, so callers get it only as NavDirections from the factory below; as a data class,
   * two instances with the same id and name are equal.
   */
  private data class ActionNavigationDashboardToProductFragment(
    val id: String = "0",
    val productName: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_dashboard_to_productFragment

    /**
     * Builds a new Bundle on every call, and the receiving screen reads the values under the keys
     * "id" and "productName".
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("id", this.id)
      result.putString("productName", this.productName)
      return result
    }
  }

  companion object {
    fun actionNavigationCategoriesToCartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_categories_to_cartFragment)

    /**
     * CategoriesFragment calls this with the tapped category's id and name.
     */
    fun actionNavigationDashboardToProductFragment(id: String = "0", productName: String = "0"):
        NavDirections = ActionNavigationDashboardToProductFragment(id, productName)

    /**
     * The global actions are delegated unchanged, so they can be reached from this screen through
     * the same class.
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
     * The id defaults to "0" here and in actionGlobalEventFragment, and it is forwarded as given.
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
