// Stand-in for Google Maps' PolylineOptions: the points, width and colour of a line.
package com.google.android.gms.maps.model

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var width = 10f
        private set
    var color = 0
        private set

    fun addAll(list: Iterable<LatLng>): PolylineOptions {
        points.addAll(list)
        return this
    }

    fun width(w: Float): PolylineOptions {
        width = w
        return this
    }

    fun color(c: Int): PolylineOptions {
        color = c
        return this
    }
}
