/*
 * Converts the three pay-now screen arguments between a typed object and an Android Bundle.
 * toBundle writes each field under a fixed string key, and fromBundle reads those same keys back,
 * so the key strings in both methods must stay identical. Each of the two address objects is
 * stored as a Parcelable or a Serializable, depending on which interface its class implements.
 * restaurantAddressName falls back to "0" when it is not supplied.
 */
package com.meldalia.foodhub.ui.plaseorder

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.meldalia.foodhub.model.login.BillingAddress
import com.meldalia.foodhub.model.placeorder.ShippingMethodsDto
import java.io.Serializable

data class PayNowFragmentArgs(
    val addressRestaurant: ShippingMethodsDto,
    val addressModel: BillingAddress,
    val restaurantAddressName: String = "0"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test checks the declared class, not the runtime instance. When a class implements
        // both interfaces, the Parcelable branch wins.
        if (Parcelable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)) {
            result.putParcelable("addressRestaurant", this.addressRestaurant as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)) {
            result.putSerializable("addressRestaurant", this.addressRestaurant as Serializable)
        } else {
            // Throwing here discards the partly filled Bundle, so the caller never receives a
            // Bundle that is missing addressRestaurant.
            throw UnsupportedOperationException(ShippingMethodsDto::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(BillingAddress::class.java)) {
            result.putParcelable("addressModel", this.addressModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BillingAddress::class.java)) {
            result.putSerializable("addressModel", this.addressModel as Serializable)
        } else {
            throw UnsupportedOperationException(BillingAddress::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The value is written even when it is the default "0", so fromBundle always finds this
        // key in a Bundle built here.
        result.putString("restaurantAddressName", this.restaurantAddressName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PayNowFragmentArgs {
            // The Bundle needs the app's class loader to rebuild Parcelable or Serializable values
            // of app classes.
            bundle.classLoader = PayNowFragmentArgs::class.java.classLoader
            val addressRestaurant: ShippingMethodsDto
            // A missing key and a key stored with a null value both raise
            // IllegalArgumentException, but with different messages, which helps tell the two
            // cases apart.
            if (bundle.containsKey("addressRestaurant")) {
                if (!Parcelable::class.java.isAssignableFrom(ShippingMethodsDto::class.java) && !Serializable::class.java.isAssignableFrom(
                        ShippingMethodsDto::class.java
                    )
                ) {
                    throw UnsupportedOperationException(ShippingMethodsDto::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The cast is to the nullable type, so a null value reaches the elvis throw. A
                // value of another class raises ClassCastException instead.
                addressRestaurant =
                    bundle.get("addressRestaurant") as ShippingMethodsDto? ?: throw IllegalArgumentException("Argument \"addressRestaurant\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"addressRestaurant\" is missing and does not have an android:defaultValue")
            }
            if (bundle.containsKey("addressModel")) {
                if (!Parcelable::class.java.isAssignableFrom(BillingAddress::class.java) && !Serializable::class.java.isAssignableFrom(
                        BillingAddress::class.java
                    )
                ) {
                    throw UnsupportedOperationException(BillingAddress::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // addressModel is read only after addressRestaurant has been read successfully, so
                // the first missing argument found decides which error is thrown.
                val addressModel =
                    bundle.get("addressModel") as BillingAddress?
                if (addressModel == null) {
                    throw IllegalArgumentException("Argument \"addressModel\" is marked as non-null but was passed a null value.")
                } else {
                    return PayNowFragmentArgs(
                        addressRestaurant,
                        addressModel,
                        if (bundle.containsKey("restaurantAddressName")) {
                            bundle.getString("restaurantAddressName")
                                ?: throw IllegalArgumentException("Argument \"restaurantAddressName\" is marked as non-null but was passed a null value.")
                        } else {
                            "0"
                        }
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"addressModel\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
