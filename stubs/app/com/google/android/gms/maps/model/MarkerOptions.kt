// Stand-in for Google Maps' MarkerOptions: where a marker goes.
package com.google.android.gms.maps.model

class MarkerOptions {
    private lateinit var position: LatLng

    fun position(latLng: LatLng): MarkerOptions {
        position = latLng
        return this
    }

    fun getPosition(): LatLng = position
}
