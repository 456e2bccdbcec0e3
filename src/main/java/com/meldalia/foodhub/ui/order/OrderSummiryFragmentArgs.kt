/*
 * Converts the single required orderData argument, of type PlaceOrders, between a Bundle and a
 * typed object. toBundle stores the value under the key "orderData", and fromBundle reads the same
 * key back and rejects a missing or null value. Both directions choose Parcelable or Serializable
 * handling from the interfaces PlaceOrders implements.
 */
package com.meldalia.foodhub.ui.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.meldalia.foodhub.model.order.PlaceOrders
import java.io.Serializable

data class OrderSummiryFragmentArgs(
    val orderData: PlaceOrders
) : NavArgs {
    /**
     * The Parcelable check runs first, so a type that implements both interfaces is stored as
     * Parcelable. A type that implements neither makes the method throw
     * UnsupportedOperationException.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PlaceOrders::class.java)) {
            result.putParcelable("orderData", this.orderData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PlaceOrders::class.java)) {
            result.putSerializable("orderData", this.orderData as Serializable)
        } else {
            throw UnsupportedOperationException(PlaceOrders::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderSummiryFragmentArgs {
            // The bundle needs this app's class loader to recreate PlaceOrders when it unpacks the
            // stored value.
            bundle.classLoader = OrderSummiryFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("orderData")) {
                throw IllegalArgumentException("Required argument \"orderData\" is missing and does not have an android:defaultValue")
            } else {
                val orderData : PlaceOrders?
                if (Parcelable::class.java.isAssignableFrom(PlaceOrders::class.java) ||
                        Serializable::class.java.isAssignableFrom(PlaceOrders::class.java)) {
                    // The cast is to a nullable type, so a stored null reaches the check below and
                    // fails with the argument-specific message rather than a cast error.
                    orderData = bundle.get("orderData") as PlaceOrders?
                    if (orderData == null) {
                        throw IllegalArgumentException("Argument \"orderData\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(PlaceOrders::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return OrderSummiryFragmentArgs(orderData)
            }
        }
    }
}
