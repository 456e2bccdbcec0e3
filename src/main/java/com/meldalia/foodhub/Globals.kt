package com.meldalia.foodhub

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.meldalia.foodhub.activity.MainActivity
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The number of lines in the cart, shown on the cart badge. */
var cartCount: Int? = 0

/** True when the cart changed and Home must fetch it again. */
var cartCountCallOrNot: Boolean? = false

/** Whether the restaurant takes orders now, and the message shown when it does not. */
var allowOrderOrNot: Boolean = true
var allowOrderOrNotMSG: String = ""

/** The address line picked on the get-location screen for the address form. */
var mainAddressFinal: String = ""

private const val RESTAURANT_PHONE_NO = "+919876500000"

fun getCallRestaurantPhoneNo(): String = RESTAURANT_PHONE_NO

fun Context.isOnline(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivityManager.activeNetworkInfo?.isConnected == true
}

/** Formats a server date (UTC, "yyyy-MM-dd'T'HH:mm:ss") with the pattern, still in UTC. */
fun dateFormat(dateUtc: String, pattern: String): String {
    val utc = TimeZone.getTimeZone("UTC")
    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = utc }
    val date = parser.parse(dateUtc.take(19)) ?: return dateUtc
    return SimpleDateFormat(pattern, Locale.US).apply { timeZone = utc }.format(date)
}

/** Shows the title in MainActivity's toolbar, and its cart button when showCart is true. */
fun setToolbarTitle(activity: FragmentActivity, title: String, showCart: Boolean) {
    val mainActivity = activity as MainActivity
    mainActivity.textViewActionBarName.text = title
    mainActivity.findViewById<View>(R.id.layoutCart).visibility = if (showCart) View.VISIBLE else View.GONE
}
