/*
 * Holds the result details screen's string argument "FromTab" (default "0") and moves it to and
 * from a Bundle under that exact, case-sensitive key.
 */
package com.meldalia.foodhub.ui.catering

import android.os.Bundle
import androidx.navigation.NavArgs

data class CateringsResultsDetailsFragmentArgs(
    val FromTab: String = "0"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("FromTab", this.FromTab)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CateringsResultsDetailsFragmentArgs {
            bundle.classLoader = CateringsResultsDetailsFragmentArgs::class.java.classLoader
            val __fromTab : String
            if (bundle.containsKey("FromTab")) {
                // A null value under a present key throws; only a missing key yields "0".
                __fromTab = bundle.getString("FromTab") ?:
                    throw IllegalArgumentException("Argument \"FromTab\" is marked as non-null but was passed a null value.")
            } else {
                __fromTab = "0"
            }
            return CateringsResultsDetailsFragmentArgs(__fromTab)
        }
    }
}
