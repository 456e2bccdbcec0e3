// Stand-in for Google Maps' camera updates: a move to fit bounds with a padding.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLngBounds

class CameraUpdate(val bounds: LatLngBounds, val padding: Int)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(bounds, padding)
}
