/*
 * Builds the navigation requests that the address screen can issue. There is one action to the
 * restaurant-address destination, which carries a shipping method, a billing address and a name
 * string in a Bundle. There is one action to the add-address destination with no arguments, and a
 * set of app-wide actions that pass straight through to MobileNavigationDirections. Callers get
 * NavDirections from the companion functions and hand them to a NavController, which reads the
 * action id and the Bundle. The private constructor leaves the companion object as the only entry
 * point.
 */
package com.meldalia.foodhub.ui.address

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.meldalia.foodhub.MobileNavigationDirections
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.login.BillingAddress
import com.meldalia.foodhub.model.order.OrderDto
import com.meldalia.foodhub.model.placeorder.ShippingMethodsDto
import java.io.Serializable

class AddressFragmentDirections private constructor() {
  /**
   * Holds the three values for the restaurant-address action. It is private, so callers can only
   * obtain it through the companion factory, typed as the NavDirections interface.
   */
  private data class ActionAddressFragmentToRestaurantAddressFragment(
    public val addressRestaurant: ShippingMethodsDto,
    public val addressModel: BillingAddress,
    public val restaurantAddressName: String = "0"
  ) : NavDirections {
    /**
     * The navigation-graph action id that the NavController uses to find the destination.
     */
    public override fun getActionId(): Int = R.id.action_addressFragment_to_restaurantAddressFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // Each object argument is stored in the first form its declared class supports, with
        // Parcelable checked before Serializable. The test is on the class, not the instance, so
        // every call takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)) {
          result.putParcelable("addressRestaurant", this.addressRestaurant as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)) {
          result.putSerializable("addressRestaurant", this.addressRestaurant as Serializable)
        } else {
          // This is reached only if the class is neither Parcelable nor Serializable, and then
          // every request for the arguments throws instead of leaving the key out.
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
        // When the caller omits the name, the Bundle holds the string "0" under this key.
        result.putString("restaurantAddressName", this.restaurantAddressName)
        return result
      }
  }

  public companion object {
    public fun actionAddressFragmentToRestaurantAddressFragment(
      addressRestaurant: ShippingMethodsDto,
      addressModel: BillingAddress,
      restaurantAddressName: String = "0"
    ): NavDirections =
        ActionAddressFragmentToRestaurantAddressFragment(addressRestaurant, addressModel,
        restaurantAddressName)

    public fun actionAddressFragmentToAddAddressFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addressFragment_to_addAddressFragment)

    /**
     * The global actions below only delegate. A default id of "0" is passed on unchanged.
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
