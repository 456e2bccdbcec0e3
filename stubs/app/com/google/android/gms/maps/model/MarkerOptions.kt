// Stand-in for Google Maps' MarkerOptions: where a marker goes.
package com.google.android.gms.maps.model

class MarkerOptions {
    private var position: LatLng? = null

    fun position(latLng: LatLng): MarkerOptions {
        position = latLng
        return this
    }

    fun getPosition(): LatLng? = position
}
