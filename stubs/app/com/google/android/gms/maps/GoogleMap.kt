// Stand-in for Google Maps' GoogleMap (no map tiles are drawn): it keeps the markers, camera and lines it is given.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

class GoogleMap {
    val markers = mutableListOf<MarkerOptions>()
    val polylines = mutableListOf<PolylineOptions>()
    var camera: CameraUpdate? = null
        private set

    fun addMarker(options: MarkerOptions): MarkerOptions {
        markers.add(options)
        return options
    }

    fun addPolyline(options: PolylineOptions): PolylineOptions {
        polylines.add(options)
        return options
    }

    fun animateCamera(update: CameraUpdate) {
        camera = update
    }

    /** Removes the markers and lines; the camera stays where it is. */
    fun clear() {
        markers.clear()
        polylines.clear()
    }
}

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}
