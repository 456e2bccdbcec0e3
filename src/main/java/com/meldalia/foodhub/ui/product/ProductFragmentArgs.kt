/*
 * Holds the "id" and "productName" string arguments of the product list destination and turns them
 * into a Bundle and back. Each key is read on its own: a missing key gives "0", even for
 * productName, and a key stored with a null value throws IllegalArgumentException. For example, a
 * Bundle with only id "5" gives ProductFragmentArgs("5", "0").
 */
package com.meldalia.foodhub.ui.product

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProductFragmentArgs(
        val id: String = "0",
        val productName: String = "0"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("id", this.id)
        result.putString("productName", this.productName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductFragmentArgs {
            // The loader is set on the Bundle before any values are read from it.
            bundle.classLoader = ProductFragmentArgs::class.java.classLoader
            val __id : String
            if (bundle.containsKey("id")) {
                __id = bundle.getString("id") ?:
                        throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
            } else {
                __id = "0"
            }
            val __productName : String
            // This check is separate from the id check, so a Bundle may carry either key without
            // the other.
            if (bundle.containsKey("productName")) {
                __productName = bundle.getString("productName") ?:
                        throw IllegalArgumentException("Argument \"productName\" is marked as non-null but was passed a null value.")
            } else {
                __productName = "0"
            }
            // Arguments are passed by position, so the order must stay id, then productName, as in
            // the constructor.
            return ProductFragmentArgs(__id, __productName)
        }
    }
}
