// Map directions answer of the shop server stand-in: a computed route between two points, in the Directions API JSON shape with encoded polylines.
package shopserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

object Directions {
    private const val POINTS = 10

    /** The answer for origin=lat,lng&destination=lat,lng; INVALID_REQUEST when either is missing or unparseable. */
    fun answer(origin: String?, destination: String?): JsonObject {
        val from = parse(origin)
        val to = parse(destination)
        // The real Directions API also takes place names or addresses here; this stub answers
        // INVALID_REQUEST for anything but two comma-separated numbers in range.
        if (from == null || to == null) return JsonObject().apply {
            addProperty("status", "INVALID_REQUEST")
            add("routes", JsonArray())
        }
        // The route is a ten-point arc bent off the straight line, not a path along roads as the
        // real service gives.
        val points = route(from, to)
        val meters = distance(from, to).roundToInt()
        // The duration is the straight-line distance at a fixed 20 km/h rather than from traffic
        // or road data, and there is only one step.
        val seconds = (meters / (20_000.0 / 3600)).roundToInt() // about 20 km/h through city traffic
        val polyline = encode(points)
        val leg = JsonObject().apply {
            add("distance", JsonObject().apply { addProperty("text", String.format(java.util.Locale.US, "%.1f km", meters / 1000.0)); addProperty("value", meters) })
            add("duration", JsonObject().apply { addProperty("text", "${(seconds + 59) / 60} mins"); addProperty("value", seconds) })
            add("start_location", location(from))
            add("end_location", location(to))
            add("steps", JsonArray().apply {
                add(JsonObject().apply {
                    add("start_location", location(from))
                    add("end_location", location(to))
                    add("polyline", JsonObject().apply { addProperty("points", polyline) })
                })
            })
        }
        return JsonObject().apply {
            addProperty("status", "OK")
            add("routes", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("summary", "Local route")
                    add("legs", JsonArray().apply { add(leg) })
                    add("overview_polyline", JsonObject().apply { addProperty("points", polyline) })
                })
            })
        }
    }

    fun parse(text: String?): Pair<Double, Double>? {
        val parts = text?.split(',') ?: return null
        if (parts.size != 2) return null
        val lat = parts[0].trim().toDoubleOrNull() ?: return null
        val lng = parts[1].trim().toDoubleOrNull() ?: return null
        if (lat.isNaN() || lng.isNaN() || lat < -90 || lat > 90 || lng < -180 || lng > 180) return null
        return lat to lng
    }

    /** POINTS points from one end to the other along a gentle bend, like a road would take. */
    fun route(from: Pair<Double, Double>, to: Pair<Double, Double>): List<Pair<Double, Double>> {
        val dLat = to.first - from.first
        val dLng = to.second - from.second
        return (0 until POINTS).map { i ->
            val t = i.toDouble() / (POINTS - 1)
            val bend = 0.15 * sin(PI * t)
            (from.first + dLat * t - dLng * bend) to (from.second + dLng * t + dLat * bend)
        }
    }

    /** The standard encoded polyline algorithm (1e5 precision, zig-zag deltas, 5-bit chunks + 63). */
    fun encode(points: List<Pair<Double, Double>>): String {
        val out = StringBuilder()
        var lastLat = 0L
        var lastLng = 0L
        for ((lat, lng) in points) {
            val la = (lat * 1e5).roundToLong()
            val ln = (lng * 1e5).roundToLong()
            encodeValue(la - lastLat, out)
            encodeValue(ln - lastLng, out)
            lastLat = la
            lastLng = ln
        }
        return out.toString()
    }

    private fun encodeValue(value: Long, out: StringBuilder) {
        var v = if (value < 0) (value shl 1).inv() else value shl 1
        while (v >= 0x20) {
            out.append(((0x20 or (v and 0x1f).toInt()) + 63).toChar())
            v = v shr 5
        }
        out.append((v.toInt() + 63).toChar())
    }

    private fun location(p: Pair<Double, Double>) = JsonObject().apply {
        addProperty("lat", p.first)
        addProperty("lng", p.second)
    }

    private fun distance(a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
        val r = 6_371_000.0
        val dLat = Math.toRadians(b.first - a.first)
        val dLng = Math.toRadians(b.second - a.second)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(a.first)) * cos(Math.toRadians(b.first)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * r * asin(sqrt(h))
    }
}
