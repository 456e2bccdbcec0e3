/*
 * Holds the caterings screen's string argument "id" (default "0") and packs it into a Bundle or
 * unpacks it from one under that same key.
 */
package com.meldalia.foodhub.ui.catering

import android.os.Bundle
import androidx.navigation.NavArgs

data class CateringsFragmentArgs(
    val id: String = "0"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("id", this.id)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CateringsFragmentArgs {
            bundle.classLoader = CateringsFragmentArgs::class.java.classLoader
            val __id : String
            if (bundle.containsKey("id")) {
                // A present key holding null throws; only an absent key falls back to "0".
                __id = bundle.getString("id") ?:
                    throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
            } else {
                __id = "0"
            }
            return CateringsFragmentArgs(__id)
        }
    }
}
