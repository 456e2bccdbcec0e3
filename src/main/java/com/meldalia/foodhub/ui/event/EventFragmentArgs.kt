/*
 * Holds the event screen's one navigation argument, a string id that defaults to "0", and turns it
 * into and back out of a Bundle under the key "id".
 */
package com.meldalia.foodhub.ui.event

import android.os.Bundle
import androidx.navigation.NavArgs

data class EventFragmentArgs(
    val id: String = "0"
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("id", this.id)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EventFragmentArgs {
            bundle.setClassLoader(EventFragmentArgs::class.java.classLoader)
            val __id : String?
            if (bundle.containsKey("id")) {
                __id = bundle.getString("id")
                // A present key holding null is rejected rather than defaulted; only a missing key
                // falls back to "0".
                if (__id == null) {
                    throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
                }
            } else {
                __id = "0"
            }
            return EventFragmentArgs(__id)
        }
    }
}
