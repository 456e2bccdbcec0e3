/*
 * Converts the order-success screen's single argument, an OrderDto, between a typed object and a
 * Bundle. toBundle stores the order under the key "afterOrderList", either as a Parcelable or as a
 * Serializable depending on which interface OrderDto implements. fromBundle reads the same key
 * back, so both methods must keep the key in step. A missing key or a null value ends in an
 * exception rather than an empty argument.
 */
package com.meldalia.foodhub.ui.plaseorder

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.meldalia.foodhub.model.order.OrderDto
import java.io.Serializable

data class OrderSuccessFragmentArgs(
    val afterOrderList: OrderDto
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is always written
        // as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(OrderDto::class.java)) {
            result.putParcelable("afterOrderList", this.afterOrderList as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OrderDto::class.java)) {
            result.putSerializable("afterOrderList", this.afterOrderList as Serializable)
        } else {
            throw UnsupportedOperationException(OrderDto::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderSuccessFragmentArgs {
            // The bundle gets this class's loader so that the stored OrderDto can be rebuilt from
            // its app class.
            bundle.classLoader = OrderSuccessFragmentArgs::class.java.classLoader
            val __afterOrderList : OrderDto?
            if (bundle.containsKey("afterOrderList")) {
                if (Parcelable::class.java.isAssignableFrom(OrderDto::class.java) ||
                        Serializable::class.java.isAssignableFrom(OrderDto::class.java)) {
                    // The value is read the same way whichever form toBundle used, and the cast
                    // recovers the OrderDto from either.
                    __afterOrderList = bundle.get("afterOrderList") as OrderDto?
                } else {
                    throw UnsupportedOperationException(OrderDto::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null and an absent key (below) are separate failures, each
                // with its own message.
                if (__afterOrderList == null) {
                    throw IllegalArgumentException("Argument \"afterOrderList\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"afterOrderList\" is missing and does not have an android:defaultValue")
            }
            return OrderSuccessFragmentArgs(__afterOrderList)
        }
    }
}
