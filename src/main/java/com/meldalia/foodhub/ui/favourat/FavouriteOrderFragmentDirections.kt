/*
 * Builds the NavDirections for every navigation action out of the favourites screen. There are two
 * local actions, to the cart and to product details, and global actions that each hand off to
 * MobileNavigationDirections with the same arguments. Because the constructor is private, the
 * companion functions are the only way in. The favourites fragment calls the cart and
 * product-details builders.
 */
package com.meldalia.foodhub.ui.favourat

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto

class FavouriteOrderFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with the same id count as equal; id is the only argument
   * this action carries.
   */
  private data class ActionFavouriteOrderFragmentToProductDetails(
    public val id: String = "0"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_favouriteOrderFragment_to_productDetails

    /**
     * Each call returns a new Bundle with the id stored under the key "id", which the destination
     * reads back.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("id", this.id)
        return result
      }
  }

  public companion object {
    /**
     * ActionOnlyNavDirections carries only the action id, so the cart screen receives no
     * arguments.
     */
    public fun actionFavouriteOrderFragmentToCartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_favouriteOrderFragment_to_cartFragment)

    /**
     * If no id is passed it defaults to "0"; for product 42 the fragment passes "42", which
     * arrives as id "42".
     */
    public fun actionFavouriteOrderFragmentToProductDetails(id: String = "0"): NavDirections =
        ActionFavouriteOrderFragmentToProductDetails(id)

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
     * The id, "0" unless given, passes through unchanged to the global catering action, as the
     * event action below does.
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
