/*
 * Carries the two required navigation arguments of the restaurant-address screen to and from a
 * Bundle, under the keys "addressRestaurant" and "addressModel". toBundle writes each value as
 * Parcelable when its class implements Parcelable, and otherwise as Serializable. fromBundle reads
 * both values back under the same keys, so the two methods must agree on key names. fromBundle
 * throws rather than build an instance when a key is absent, holds null, or its class implements
 * neither interface.
 */
package com.meldalia.foodhub.ui.address

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.meldalia.foodhub.model.login.BillingAddress
import com.meldalia.foodhub.model.placeorder.ShippingMethodsDto

import java.io.Serializable

data class RestaurantAddressFragmentArgs(
    val addressRestaurant: ShippingMethodsDto,
    val addressModel: BillingAddress
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class that implements both interfaces is stored as a
        // parcelable.
        if (Parcelable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)) {
            result.putParcelable("addressRestaurant", this.addressRestaurant as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)) {
            result.putSerializable("addressRestaurant", this.addressRestaurant as Serializable)
        } else {
            // The check is made on the class, not the instance, so it fails the same way for every
            // value.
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
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RestaurantAddressFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal the app's own classes stored in
            // it.
            bundle.classLoader = RestaurantAddressFragmentArgs::class.java.classLoader
            val __addressRestaurant : ShippingMethodsDto?
            if (bundle.containsKey("addressRestaurant")) {
                if (Parcelable::class.java.isAssignableFrom(ShippingMethodsDto::class.java) ||
                        Serializable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)) {
                    // bundle.get returns the value however it was stored, so one cast covers both
                    // the parcelable and serializable cases.
                    __addressRestaurant =
                            bundle.get("addressRestaurant") as ShippingMethodsDto?
                } else {
                    throw UnsupportedOperationException(ShippingMethodsDto::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, just as a missing key is.
                if (__addressRestaurant == null) {
                    throw IllegalArgumentException("""Argument "addressRestaurant" is marked as non-null but was passed a null value.""")
                }
            } else {
                throw IllegalArgumentException("Required argument \"addressRestaurant\" is missing and does not have an android:defaultValue")
            }
            val __addressModel : BillingAddress?
            if (bundle.containsKey("addressModel")) {
                if (Parcelable::class.java.isAssignableFrom(BillingAddress::class.java) ||
                        Serializable::class.java.isAssignableFrom(BillingAddress::class.java)) {
                    // This is read the same way as addressRestaurant above, with the same class
                    // check and one cast.
                    __addressModel = bundle.get("addressModel") as BillingAddress?
                } else {
                    throw UnsupportedOperationException(BillingAddress::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__addressModel == null) {
                    throw IllegalArgumentException("""Argument "addressModel" is marked as non-null but was passed a null value.""")
                }
            } else {
                throw IllegalArgumentException("Required argument \"addressModel\" is missing and does not have an android:defaultValue")
            }
            // Both locals are non-null here, smart-cast after the checks above.
            return RestaurantAddressFragmentArgs(__addressRestaurant, __addressModel)
        }
    }
}
