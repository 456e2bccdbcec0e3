// Stand-in for Google Maps' MapsInitializer: there is no maps service to set up.
package com.google.android.gms.maps

import android.content.Context

object MapsInitializer {
    @JvmStatic
    fun initialize(context: Context): Int = 0
}
