/*
 * Holds the single string argument "id" for the product details destination and turns it into a
 * Bundle and back. A missing key means the default "0", but a key that is present with a null
 * value throws.
 */
package com.meldalia.foodhub.ui.product

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProductDetailsArgs(
        val id: String = "0"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("id", this.id)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductDetailsArgs {
            // The loader is set on the Bundle before any values are read from it.
            bundle.classLoader = ProductDetailsArgs::class.java.classLoader
            val __id : String
            if (bundle.containsKey("id")) {
                __id = bundle.getString("id") ?:
                        throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
            } else {
                __id = "0"
            }
            return ProductDetailsArgs(__id)
        }
    }
}
