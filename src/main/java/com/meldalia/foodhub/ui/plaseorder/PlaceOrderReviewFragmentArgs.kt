/*
 * Carries the four arguments of the place-order review screen and converts them to and from a
 * Navigation Bundle. toBundle writes each value under a fixed key, and fromBundle reads the same
 * keys back, so the key strings in both methods must stay identical. The two object values are
 * stored as Parcelable or Serializable, depending on which interface their class implements at
 * runtime. The two strings fall back to "0" when absent. fromBundle checks addressRestaurant
 * before addressModel, so a bundle missing both reports addressRestaurant.
 */
package com.meldalia.foodhub.ui.plaseorder

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.meldalia.foodhub.model.login.BillingAddress
import com.meldalia.foodhub.model.placeorder.ShippingMethodsDto
import java.io.Serializable

data class PlaceOrderReviewFragmentArgs(
    val addressRestaurant: ShippingMethodsDto,
    val addressModel: BillingAddress,
    val restaurantAddressName: String = "0",
    val paymentType: String = "0"
) : NavArgs {
    /**
     * Silences the cast warning; each cast below runs only after isAssignableFrom has confirmed
     * that the class implements the target interface.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class implementing both interfaces is stored as
        // Parcelable, which fromBundle reads back through the same get call.
        if (Parcelable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)) {
            result.putParcelable("addressRestaurant", this.addressRestaurant as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)) {
            result.putSerializable(
                "addressRestaurant",
                this.addressRestaurant as Serializable
            )
        } else {
            // A class with neither interface cannot be put in a Bundle, so this throws instead of
            // silently dropping the argument.
            throw UnsupportedOperationException(
                ShippingMethodsDto::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        if (Parcelable::class.java.isAssignableFrom(BillingAddress::class.java)) {
            result.putParcelable("addressModel", this.addressModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BillingAddress::class.java)) {
            result.putSerializable("addressModel", this.addressModel as Serializable)
        } else {
            throw UnsupportedOperationException(
                BillingAddress::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        // The strings are written even when they still hold the default, so the bundle always
        // contains all four keys.
        result.putString("restaurantAddressName", this.restaurantAddressName)
        result.putString("paymentType", this.paymentType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlaceOrderReviewFragmentArgs {
            // The bundle's class loader is set to the app's own loader so that Parcelable values
            // of app classes can be unmarshalled when get is called.
            bundle.setClassLoader(PlaceOrderReviewFragmentArgs::class.java.classLoader)
            if (bundle.containsKey("addressRestaurant")) {
                if (!Parcelable::class.java.isAssignableFrom(ShippingMethodsDto::class.java) &&
                    !Serializable::class.java.isAssignableFrom(ShippingMethodsDto::class.java)
                ) {
                    throw UnsupportedOperationException(
                        ShippingMethodsDto::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                } else {
                    // A stored null passes the nullable cast and then hits the elvis throw; a
                    // value of another type fails the cast with ClassCastException instead.
                    val addressRestaurant =
                        bundle.get("addressRestaurant") as ShippingMethodsDto?
                            ?: throw IllegalArgumentException("Argument \"addressRestaurant\" is marked as non-null but was passed a null value.")
                    val args: PlaceOrderReviewFragmentArgs
                    if (bundle.containsKey("addressModel")) {
                        if (!Parcelable::class.java.isAssignableFrom(BillingAddress::class.java) &&
                            !Serializable::class.java.isAssignableFrom(BillingAddress::class.java)
                        ) {
                            throw UnsupportedOperationException(
                                BillingAddress::class.java.name +
                                        " must implement Parcelable or Serializable or must be an Enum."
                            )
                        } else {
                            args = PlaceOrderReviewFragmentArgs(
                                addressRestaurant,
                                bundle.get("addressModel") as BillingAddress?
                                    ?: throw IllegalArgumentException("Argument \"addressModel\" is marked as non-null but was passed a null value."),
                                (if (bundle.containsKey("restaurantAddressName")) {
                                    // An absent key gives "0", but a key that is present and
                                    // mapped to null throws; for example, paymentType missing
                                    // yields "0", while paymentType put as null fails here.
                                    bundle.getString("restaurantAddressName")
                                        ?: throw IllegalArgumentException("Argument \"restaurantAddressName\" is marked as non-null but was passed a null value.")
                                } else {
                                    "0"
                                }),
                                (if (bundle.containsKey("paymentType")) {
                                    bundle.getString("paymentType")
                                        ?: throw IllegalArgumentException("Argument \"paymentType\" is marked as non-null but was passed a null value.")
                                } else {
                                    "0"
                                })
                            )
                        }
                    } else {
                        // addressModel has no fallback, so a bundle without it can never produce
                        // args.
                        throw IllegalArgumentException("Required argument \"addressModel\" is missing and does not have an android:defaultValue")
                    }
                    return args
                }
            } else {
                // Reached only when addressRestaurant is absent, so this is checked before
                // anything else in the bundle.
                throw IllegalArgumentException("Required argument \"addressRestaurant\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
