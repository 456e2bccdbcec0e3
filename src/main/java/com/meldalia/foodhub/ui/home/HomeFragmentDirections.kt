/*
 * Builds the navigation requests that the home screen hands to the Navigation component. Each
 * companion factory returns a NavDirections that pairs an action id from R.id with an argument
 * Bundle. Actions without arguments reuse ActionOnlyNavDirections. Actions with arguments use a
 * private data class that copies its fields into a new Bundle on each getArguments call. Global
 * actions are forwarded to MobileNavigationDirections, and argument keys such as "id" and
 * "topPick" must match what the destinations read.
 */
package com.meldalia.foodhub.ui.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.order.OrderDto
import com.meldalia.foodhub.model.product.ProductDetailsDto
import java.io.Serializable

/**
 * The private constructor leaves the companion object as the only entry point, and since no state
 * is held, each factory call yields an independent value.
 */
class HomeFragmentDirections private constructor() {
  /**
   * As a data class, two instances with equal topPick compare equal and share a hash code, so
   * pending directions can be compared by value.
   */
  private data class ActionNavigationHomeToTopPickFragment(
    val topPick: ProductDetailsDto
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_home_to_topPickFragment
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The type check runs at each call rather than trusting the static type: a Parcelable
        // ProductDetailsDto goes in through putParcelable, otherwise a Serializable one goes in
        // through putSerializable, and the casts below hold only because of this check.
        if (Parcelable::class.java.isAssignableFrom(ProductDetailsDto::class.java)) {
          result.putParcelable("topPick", this.topPick as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProductDetailsDto::class.java)) {
          result.putSerializable("topPick", this.topPick as Serializable)
        } else {
          // Reached only when ProductDetailsDto implements neither interface, so navigation fails
          // while the Bundle is being built instead of leaving out the argument.
          throw UnsupportedOperationException(ProductDetailsDto::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The id default "0" lets the action be built with no argument, and the destination then
   * receives the string "0", not null.
   */
  private data class ActionNavigationHomeToProductDetails(
    val id: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_home_to_productDetails

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Bundle stores a String directly under the "id" key, so no type check is needed here.
        result.putString("id", this.id)
        return result
      }
  }

  private data class ActionNavigationHomeToCateringsFragment(
    val id: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_home_to_cateringsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("id", this.id)
        return result
      }
  }

  /**
   * Carries two string arguments that default to "0" independently, so passing only id still sends
   * productName as "0".
   */
  private data class ActionNavigationHomeToProductFragment(
    val id: String = "0",
    val productName: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_home_to_productFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Both keys land in the same Bundle; for example, id "12" and productName "Soup" give a
        // Bundle holding id="12" and productName="Soup".
        result.putString("id", this.id)
        result.putString("productName", this.productName)
        return result
      }
  }

  private data class ActionNavigationHomeToEventFragment(
    val id: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_home_to_eventFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("id", this.id)
        return result
      }
  }

  /**
   * The factories come in three kinds: home actions without arguments wrap only an action id, home
   * actions with arguments build the private classes above, and the actionGlobal methods delegate.
   */
  companion object {
    fun actionNavigationHomeToSearchFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_searchFragment)

    fun actionNavigationHomeToNavigationDashboard(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_navigation_dashboard)

    fun actionNavigationHomeToHotSaleFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_hotSaleFragment)

    fun actionNavigationHomeToCartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_cartFragment)

    /**
     * topPick has no default, so every caller must supply a product, and it is packed into a
     * Bundle only when getArguments runs.
     */
    fun actionNavigationHomeToTopPickFragment(topPick: ProductDetailsDto): NavDirections =
        ActionNavigationHomeToTopPickFragment(topPick)

    fun actionNavigationHomeToProductDetails(id: String = "0"): NavDirections =
        ActionNavigationHomeToProductDetails(id)

    fun actionNavigationHomeToOrderFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_orderFragment)

    fun actionNavigationHomeToGalleyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_galleyFragment)

    fun actionNavigationHomeToFavouriteOrderFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_favouriteOrderFragment)

    fun actionNavigationHomeToCateringsFragment(id: String = "0"): NavDirections =
        ActionNavigationHomeToCateringsFragment(id)

    fun actionNavigationHomeToInviteFriendsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_inviteFriendsFragment)

    /**
     * Named arguments allow overriding only productName; for example,
     * actionNavigationHomeToProductFragment(productName = "Tea") sends id "0".
     */
    fun actionNavigationHomeToProductFragment(id: String = "0", productName: String = "0"):
        NavDirections = ActionNavigationHomeToProductFragment(id, productName)

    fun actionNavigationHomeToCouponsAndRewardsFragments(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_couponsAndRewardsFragments)

    fun actionNavigationHomeToProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_profileFragment)

    fun actionNavigationHomeToEditProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_editProfileFragment)

    fun actionNavigationHomeToPaymentInfoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_paymentInfoFragment)

    fun actionNavigationHomeToNotificationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_notificationFragment)

    fun actionNavigationHomeToChangeAddressFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_changeAddressFragment)

    fun actionNavigationHomeToEventFragment(id: String = "0"): NavDirections =
        ActionNavigationHomeToEventFragment(id)

    /**
     * The id and argument packing for this global action live in MobileNavigationDirections, and
     * the OrderDto is handed straight to that call.
     */
    fun actionGlobalOrderSuccessFragment(afterOrderList: OrderDto): NavDirections =
        MobileNavigationDirections.actionGlobalOrderSuccessFragment(
      afterOrderList
  )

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
     * This "0" default matches the home-local caterings action, so a caller that omits id sends
     * the same value through either route.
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
