// Stand-in for Google Maps' LatLng (the maps SDK is not served here): a point in degrees.
package com.google.android.gms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
