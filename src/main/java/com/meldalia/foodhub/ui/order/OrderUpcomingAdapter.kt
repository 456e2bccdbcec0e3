/*
 * Lists upcoming orders in a RecyclerView. Each row shows an estimated arrival time, a two-stage
 * progress indicator with an animated image, a map of the trip, and two taps that pass the order
 * to a caller-supplied callback. Binding starts the map asynchronously. Once the map is ready, a
 * background thread geocodes the order's shipping_method and billing address1 text, and the
 * markers and camera are set back on the main thread. The directions URL then goes through
 * ReadTask and ParserTask to draw a route. Every stage carries the fill number taken when the map
 * was filled, and drawing stops if the row's mapFill has moved on, so a rebound row does not show
 * an earlier order's markers or route.
 */
package com.meldalia.foodhub.ui.order

import android.content.Context
import android.graphics.Color
import android.location.Geocoder
import android.os.AsyncTask
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.meldalia.foodhub.R
import com.meldalia.foodhub.api.serverUrl
import com.meldalia.foodhub.dateFormat
import com.meldalia.foodhub.diff.OrderHisListDiff
import com.meldalia.foodhub.model.cart.ShoppingCarts
import com.meldalia.foodhub.model.order.PlaceOrders
import com.meldalia.foodhub.utils.MapFragment
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.json.JSONObject

/**
 * Rows are diffed with OrderHisListDiff. Submitting a new list rebinds only the rows the diff
 * reports as changed, and each row reads its order through getItem at bind time.
 */
class OrderUpcomingAdapter(
    var layoutInflater: LayoutInflater,
    var context: Context,
) :
    ListAdapter<PlaceOrders, OrderUpcomingAdapter.ViewHolder>(OrderHisListDiff()) {
    /**
     * Called with the bound order and false from the summary text, or true from the call icon.
     * While it is null, taps do nothing.
     */
    var positionClickLis: ((PlaceOrders, phoneCall: Boolean) -> Unit)? = null
    /**
     * Stored by removeProgressBar(). It takes the same phone-call flag as the click callback.
     */
    var removeProgressBar: ((phoneCall: Boolean) -> Unit)? = null
    /**
     * Inflates with the parent's context and attachToRoot false, because RecyclerView attaches the
     * row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_order_upcoming_list_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // bind reads its position from the holder, so nothing else is passed.
        holder.bind()
    }

    /**
     * Replaces any earlier listener. Rows already bound use the new one, because their click
     * lambdas read this field on each tap.
     */
    fun setClickListener(positionClickLis: (PlaceOrders, phoneCall: Boolean) -> Unit) {
        this.positionClickLis = positionClickLis
    }

    fun removeProgressBar(removeProgressBar: (phoneCall: Boolean) -> Unit) {
        this.removeProgressBar = removeProgressBar
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the row's map view, which is looked up again on every bind.
         */
        var mapView: MapView? = null
        /**
         * Set only inside the getMapAsync callback. ParserTask draws a route only once this is
         * non-null.
         */
        var mapCurrent: GoogleMap? = null
        /** Counts the fills of the map, so lookups and routes of an earlier bind draw nothing. */
        private var mapFill = 0
        fun bind() {
            // adapterPosition is NO_POSITION while the holder's position waits on an adapter
            // update. In that case bind leaves the row unchanged.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val mData = getItem(position)
                mapView = itemView.findViewById<MapFragment>(R.id.mapViewTrackOrder)
                // mutate() gives each view its own drawable state. Without it, tinting this row's
                // status dots could recolour other views that share the same background resource.
                val viewStatusPreparing = DrawableCompat.wrap(itemView.findViewById<View>(R.id.viewStatusPreparing).getBackground()).mutate()
                val viewStatusOnTheWay = DrawableCompat.wrap(itemView.findViewById<View>(R.id.viewStatusOnTheWay).getBackground()).mutate()
                val viewStatusDelivered = DrawableCompat.wrap(itemView.findViewById<View>(R.id.viewStatusDelivered).getBackground()).mutate()
                // The dateFormat result is parsed as a UTC "hh:mm:aa" time and reformatted in
                // Asia/Kolkata, so "10:00:AM" becomes "03:30:PM". The parse throws if the text is
                // in any other pattern.
                val dateDes = dateFormat(mData.created_on_utc, itemView.context.getString(R.string.hh_mm_aa))
                val dateTimeZoneDes = SimpleDateFormat("hh:mm:aa")
                dateTimeZoneDes.timeZone = TimeZone.getTimeZone("UTC")
                val dateDesConvert: Date = dateTimeZoneDes.parse(dateDes)
                val dateTimeZone = SimpleDateFormat("hh:mm:aa")
                dateTimeZone.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
                val finalDate = dateTimeZone.format(dateDesConvert)

                // Adds the longest preparation time among the items to the converted time. For
                // example, "03:30:PM" plus 25 minutes reads "03:55:PM".
                itemView.findViewById<AppCompatTextView>(R.id.textViewArrivedByTime)
                    .setText("It should arrived by : " + finalTime(finalDate, longestTime(mData.order_items)))

                // Only the exact status "Pending" shows the preparing stage: the first dot is
                // green, the other dots and both lines are black, and the cooking animation plays.
                if (mData.order_status == "Pending") {
                    DrawableCompat.setTint(viewStatusPreparing, itemView.context.getColor(R.color.green))
                    DrawableCompat.setTint(viewStatusOnTheWay, itemView.context.getColor(R.color.black))
                    DrawableCompat.setTint(viewStatusDelivered, itemView.context.getColor(R.color.black))
                    itemView.findViewById<View>(R.id.viewStatusPreparingLine)
                        .setBackgroundColor(itemView.context.getColor(R.color.black))
                    itemView.findViewById<View>(R.id.viewStatusDeliveredLine)
                        .setBackgroundColor(itemView.context.getColor(R.color.black))
                    // Disk caching is turned off for this local animation, so Glide loads it from
                    // resources each time.
                    Glide.with(itemView.context)
                        .load(
                            ResourcesCompat.getDrawable(
                                itemView.resources,
                                R.drawable.cooking_food_gif,
                                null
                            )
                        )
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .into(itemView.findViewById<AppCompatImageView>(R.id.imageViewStatus))
                } else {
                    // Every status other than "Pending" shows the on-the-way stage. The first two
                    // dots and the line between them are green, the last dot and its line are
                    // black, and the delivery animation plays.
                    DrawableCompat.setTint(viewStatusPreparing, itemView.context.getColor(R.color.green))
                    itemView.findViewById<View>(R.id.viewStatusPreparingLine)
                        .setBackgroundColor(itemView.context.getColor(R.color.green))
                    DrawableCompat.setTint(viewStatusOnTheWay, itemView.context.getColor(R.color.green))
                    itemView.findViewById<View>(R.id.viewStatusDeliveredLine)
                        .setBackgroundColor(itemView.context.getColor(R.color.black))
                    DrawableCompat.setTint(viewStatusDelivered, itemView.context.getColor(R.color.black))
                    Glide.with(itemView.context)
                        .load(
                            ResourcesCompat.getDrawable(
                                itemView.resources,
                                R.drawable.delivery_gif_image,
                                null
                            )
                        )
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .into(itemView.findViewById<AppCompatImageView>(R.id.imageViewStatus))
                }

                // Listeners are set again on every bind, so a tap always sends the order currently
                // shown in this row.
                itemView.findViewById<AppCompatTextView>(R.id.textViewOrderSummary)
                    .setOnClickListener {
                        positionClickLis?.invoke(mData, false)
                    }
                itemView.findViewById<AppCompatImageView>(R.id.textViewCallRestaurantCall)
                    .setOnClickListener {
                        positionClickLis?.invoke(mData, true)
                    }
                // The map view gets onCreate and onResume on every bind, because a MapView renders
                // only when these lifecycle calls are forwarded to it.
                itemView.findViewById<MapFragment>(R.id.mapViewTrackOrder).onCreate(null)
                itemView.findViewById<MapFragment>(R.id.mapViewTrackOrder).onResume()
                itemView.findViewById<MapFragment>(R.id.mapViewTrackOrder)
                    .getMapAsync { googleMap ->
                        MapsInitializer.initialize(itemView.context)
                        mapCurrent = googleMap
                        // A rebound row shows only its current order's points and route.
                        googleMap.clear()
                        // This number travels with the geocoding thread and both tasks. A later
                        // getMapAsync fill of this row raises mapFill, and their results are then
                        // dropped.
                        val fill = ++mapFill
                        // Without both address texts, the map stays cleared and no route is
                        // fetched.
                        if (mData.shipping_method != null && mData.billing_address?.address1 != null) {
                            // The geocoder blocks on the network, so both lookups run off the main
                            // thread, and the map is drawn back on it.
                            Thread {
                                val origin = getLocationFromAddress(itemView.context, mData.shipping_method)
                                val dest = getLocationFromAddress(itemView.context, mData.billing_address?.address1)
                                itemView.post {
                                    // Another fill started while geocoding ran, so these points
                                    // belong to an earlier order.
                                    if (fill != mapFill) return@post
                                    val builder = LatLngBounds.Builder()
                                    // Each location that geocoded gets a marker and widens the
                                    // bounds. A null location is skipped.
                                    origin?.let { loc ->
                                        val markerOptions = MarkerOptions().position(loc)
                                        markerOptions?.let {
                                            mapCurrent!!.addMarker(it)
                                            builder.include(markerOptions.getPosition())
                                        }
                                    }
                                    dest?.let { loc ->
                                        val markerOptions = MarkerOptions().position(loc)
                                        markerOptions?.let {
                                            googleMap.addMarker(markerOptions)
                                            builder.include(markerOptions.getPosition())
                                        }
                                    }
                                    // If neither address geocoded, build() throws on empty bounds.
                                    // The catch then skips the camera move, the route request and
                                    // the second onResume.
                                    try {
                                        val bounds = builder.build()
                                        // Pixels of padding kept between the outermost markers and
                                        // the map edge.
                                        val padding = 50
                                        val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
                                        googleMap.animateCamera(cu)
                                        val url = getURL(origin, dest)
                                        // The fill number goes to ReadTask and on to ParserTask,
                                        // so the route can be dropped if the row has been filled
                                        // again.
                                        ReadTask(fill).execute(url)
                                        itemView.findViewById<MapFragment>(R.id.mapViewTrackOrder).onResume()
                                    } catch (e: Exception) {
                                    }
                                }
                            }.start()
                        }
                    }
            }
        }

        // Fetches data from url passed
        private inner class ReadTask(private val fill: Int) : AsyncTask<String, Void?, String>() {
            /**
             * Runs on a background thread. Any failure is logged and yields an empty string, which
             * ParserTask then fails to parse, so no route is drawn.
             */
            override fun doInBackground(vararg url: String): String {
                var data = ""
                try {
                    val http = MapHttpConnection()
                    data = http.readUr(url[0])
                } catch (e: Exception) {
                    Log.d("Background Task", e.toString())
                }
                return data
            }

            /**
             * Runs on the main thread, which is where AsyncTask requires the parse task to be
             * started.
             */
            override fun onPostExecute(result: String) {
                super.onPostExecute(result)
                val parserTask = ParserTask(fill)
                parserTask.execute(result)
            }
        }

        // Parses the Google Directions JSON into a list of routes
        private inner class ParserTask(private val fill: Int) :
            AsyncTask<String?, Int?, List<List<HashMap<String, String>>?>?>() {
            // Parsing the data in non-ui thread
            override fun doInBackground(vararg jsonData: String?): List<List<HashMap<String, String>>>? {
                // Any JSON or parser error is printed and leaves routes null. onPostExecute treats
                // null as no route.
                val jObject: JSONObject
                var routes: List<List<HashMap<String, String>>>? = null
                try {
                    jObject = JSONObject(jsonData[0])
                    val parser = PathJSONParser()
                    routes = parser.parse(jObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return routes
            }

            override fun onPostExecute(result: List<List<HashMap<String, String>>?>?) {
                // An empty route list leaves this null, so nothing is drawn. A new instance is
                // made for each route, so only the last route's points survive the loop.
                var lineOptions: PolylineOptions? = null

                // No routes when the download or parsing failed
                if (result == null) return

                // Traversing through all the routes
                for (i in result.indices) {
                    val points = ArrayList<LatLng>()
                    lineOptions = PolylineOptions()
                    // Fetching i-th route
                    val path = result[i]

                    // Fetching all the points in i-th route
                    for (j in path!!.indices) {
                        val point = path[j]
                        // Each point map must hold "lat" and "lng" as decimal text; a missing key
                        // throws here.
                        val lat = point["lat"]!!.toDouble()
                        val lng = point["lng"]!!.toDouble()
                        val position = LatLng(lat, lng)
                        points.add(position)
                    }

                    // Adding all the points in the route to LineOptions
                    lineOptions.addAll(points)
                    // The route line is drawn 15 pixels wide in grey.
                    lineOptions.width(15f)
                    lineOptions.color(Color.GRAY)
                }

                // Drawing the last route's polyline in the Google Map
                if (lineOptions != null) {
                    // mapCurrent is set only inside the getMapAsync callback. A parse that
                    // finishes before then, or after the row was bound again, draws nothing.
                    if (mapCurrent != null && fill == mapFill) {
                        mapCurrent!!.addPolyline(lineOptions)
                    }
                }
            }
        }

        /**
         * Builds a Directions query from the two positions. A null position appears as the text
         * "null" in its parameter. The full URL passes through serverUrl, and the result of that
         * call is what ReadTask fetches.
         */
        private fun getURL(from: LatLng?, to: LatLng?): String {
            val origin = "origin=" + from?.latitude + "," + from?.longitude
            val dest = "destination=" + to?.latitude + "," + to?.longitude
            val sensor = "sensor=false"
            val apiKey = "YOUR_GOOGLE_MAPS_API_KEY"
            val params = "$origin&$dest&$sensor&key=$apiKey"
            val output = "json"
            return serverUrl("https://maps.googleapis.com/maps/api/directions/$output?$params")
        }
    }

    /**
     * Returns the largest number among the items' first timesAttribute value names, or 0 when no
     * item has a timesAttribute. Names "15" and "30" give 30. NumberFormat parses the leading
     * number in the default locale, so "20 min" gives 20, and toInt truncates any fraction.
     */
    fun longestTime(shoppingCarts: List<ShoppingCarts>): Int {
        val timingsList: MutableList<Int> = ArrayList()
        for (timing in shoppingCarts.indices) {
            if (shoppingCarts[timing].products?.timesAttribute != null) {
                timingsList.add(
                    NumberFormat.getInstance()
                        .parse(shoppingCarts[timing].products?.timesAttribute?.attribute_values?.get(0)?.name).toInt()
                )
            }
        }
        return timingsList.maxOrNull() ?: 0
    }

    /**
     * Both formats use the default time zone, so only the clock time shifts. For example,
     * "11:50:AM" plus 20 minutes becomes "12:10:PM". The date part produced by the parse is never
     * shown.
     */
    fun finalTime(time: String, increaseTime: Int): String {
        val inputFormat: DateFormat = SimpleDateFormat("hh:mm:aa")
        val outputFormat: DateFormat = SimpleDateFormat("hh:mm:aa")
        val date: Date = inputFormat.parse(time)
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.MINUTE, increaseTime)
        return outputFormat.format(cal.time)
    }

    // Reads the JSON data over an HTTP connection
    class MapHttpConnection {
        /**
         * Joins the response lines without separators, which keeps the JSON valid. Any failure
         * returns an empty string. The stream and connection are closed in finally, whether or not
         * reading succeeded.
         */
        fun readUr(mapsApiDirectionsUrl: String?): String {
            var data = ""
            var iStream: InputStream? = null
            var urlConnection: HttpURLConnection? = null
            try {
                val url = URL(mapsApiDirectionsUrl)
                urlConnection = url.openConnection() as HttpURLConnection
                urlConnection!!.connect()
                iStream = urlConnection.inputStream
                val br = BufferedReader(InputStreamReader(iStream))
                val sb = StringBuffer()
                var line: String?
                while (br.readLine().also { line = it } != null) {
                    sb.append(line)
                }
                data = sb.toString()
                br.close()
            } catch (e: Exception) {
            } finally {
                iStream?.close()
                urlConnection?.disconnect()
            }
            return data
        }
    }

    /**
     * Takes the first of up to five geocoder matches. A null result, an empty result or an
     * IOException returns null.
     */
    fun getLocationFromAddress(context: Context?, strAddress: String?): LatLng? {
        val coder = Geocoder(context)
        var latLng: LatLng? = null
        try {
            val address = coder.getFromLocationName(strAddress, 5)?.takeIf { it.isNotEmpty() } ?: return null
            val location = address[0]
            latLng = LatLng(location.latitude, location.longitude)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return latLng
    }

}
