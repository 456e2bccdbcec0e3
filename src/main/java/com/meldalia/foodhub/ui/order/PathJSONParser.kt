/*
 * Flattens each route's legs and steps into one list of points by decoding each step's encoded
 * polyline, and returns the coordinates as strings keyed lat and lng.
 */
package com.meldalia.foodhub.ui.order

import org.json.JSONObject

/** Reads a directions answer into its routes, each a list of points with "lat" and "lng". */
class PathJSONParser {

    /**
     * Throws JSONException when routes, legs, steps, polyline or points are missing; an empty
     * routes array gives an empty list.
     */
    fun parse(jObject: JSONObject): List<List<HashMap<String, String>>> {
        val routes = ArrayList<List<HashMap<String, String>>>()
        val jRoutes = jObject.getJSONArray("routes")
        for (i in 0 until jRoutes.length()) {
            val path = ArrayList<HashMap<String, String>>()
            val jLegs = jRoutes.getJSONObject(i).getJSONArray("legs")
            for (j in 0 until jLegs.length()) {
                val jSteps = jLegs.getJSONObject(j).getJSONArray("steps")
                for (k in 0 until jSteps.length()) {
                    val encoded = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points")
                    for ((lat, lng) in decodePolyline(encoded)) {
                        path.add(hashMapOf("lat" to lat.toString(), "lng" to lng.toString()))
                    }
                }
            }
            routes.add(path)
        }
        return routes
    }

    /** The points of an encoded polyline (5 decimal places, zig-zag deltas in 5-bit chunks). */
    private fun decodePolyline(encoded: String): List<Pair<Double, Double>> {
        val points = ArrayList<Pair<Double, Double>>()
        var index = 0
        var lat = 0
        var lng = 0
        fun next(): Int {
            var result = 0
            var shift = 0
            var chunk: Int
            do {
                // Each character minus 63 is a chunk: its low five bits are data, and bit 0x20
                // means another chunk follows.
                chunk = encoded[index++].code - 63
                result = result or ((chunk and 0x1f) shl shift)
                shift += 5
            } while (chunk >= 0x20)
            // Zig-zag sign: an odd value is negative. For example, A gives 2, which becomes 1, and
            // B gives 3, which becomes -2.
            return if (result and 1 != 0) (result shr 1).inv() else result shr 1
        }
        while (index < encoded.length) {
            // Each value is a delta from the previous point, so lat and lng accumulate; dividing
            // by 1e5 turns 3850000 into 38.5.
            lat += next()
            lng += next()
            points.add(lat / 1e5 to lng / 1e5)
        }
        return points
    }
}
