/*
 * Builds the navigation actions that lead away from the restaurant address screen. One local
 * action goes to the pay-now screen and carries a shipping method, a billing address and a name
 * string. The remaining actions are global ones that forward to MobileNavigationDirections.
 * Because both the outer constructor and the data class are private, callers can only get
 * instances through the companion factory functions, and the navigation library later reads the
 * action id and argument bundle from them.
 */
package com.meldalia.foodhub.ui.address

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.login.BillingAddress
import com.meldalia.foodhub.model.order.OrderDto
import com.meldalia.foodhub.model.placeorder.ShippingMethodsDto
import java.io.Serializable

class RestaurantAddressFragmentDirections private constructor() {
  /**
   * A data class, so two actions with equal shipping method, address and name compare equal.
   */
  private data class ActionRestaurantAddressFragmentToPayNowFragment(
    val addressRestaurant: ShippingMethodsDto,
    val addressModel: BillingAddress,
    val restaurantAddressName: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_restaurantAddressFragment_to_payNowFragment

    /**
     * The type checks run on the declared classes, not on the runtime objects. Parcelable is tried
     * first, so a type that implements both interfaces is stored as Parcelable. If a type
     * implements neither, the exception is thrown only when the arguments are requested, not when
     * the action is built.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)) {
        result.putParcelable("addressRestaurant", this.addressRestaurant as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)) {
        result.putSerializable("addressRestaurant", this.addressRestaurant as Serializable)
      } else {
        throw UnsupportedOperationException(ShippingMethodsDto::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(BillingAddress::class.java)) {
        result.putParcelable("addressModel", this.addressModel as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(BillingAddress::class.java)) {
        result.putSerializable("addressModel", this.addressModel as Serializable)
      } else {
        throw UnsupportedOperationException(BillingAddress::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // Stored as a plain string; when the caller omits it, the value is the default "0".
      result.putString("restaurantAddressName", this.restaurantAddressName)
      return result
    }
  }

  companion object {
    /**
     * Only way to create the pay-now action; the name argument defaults to "0".
     */
    fun actionRestaurantAddressFragmentToPayNowFragment(
      addressRestaurant: ShippingMethodsDto,
      addressModel: BillingAddress,
      restaurantAddressName: String = "0"
    ): NavDirections = ActionRestaurantAddressFragmentToPayNowFragment(addressRestaurant,
        addressModel, restaurantAddressName)

    /**
     * This and the following global actions pass their arguments to MobileNavigationDirections
     * unchanged.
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
     * The id defaults to "0" here and is forwarded as is.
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
