/*
 * Robolectric tests for the orders, profile and edit-profile screens, run against the in-process
 * test server whose state the tests edit while holding its lock. PlacesGeocoder stands in for
 * Android's Geocoder: it answers from a map the tests fill and records whether any lookup ran on
 * the main thread. openOrders seeds that map, logs in and opens the orders screen, so order
 * statuses must be set in server.state before it is called, because the lists are built from the
 * server's answer. Small helpers read row texts, status-dot tints and server totals for the
 * assertions.
 */
package com.meldalia.foodhub

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.model.cart.ShoppingCarts
import com.meldalia.foodhub.ui.order.OrderUpcomingAdapter
import com.meldalia.foodhub.utils.MapFragment
import com.meldalia.foodhub.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import shopserver.Customer
import shopserver.Directions
import shopserver.Order
import java.util.Locale

/** Android's geocoder, answering from the test's own places (the real one has no service here). */
@Implements(Geocoder::class)
class PlacesGeocoder {
    /**
     * While this shadow is configured, it replaces Geocoder.getFromLocationName. maxResults is
     * ignored, and at most one address is returned.
     */
    @Implementation
    fun getFromLocationName(name: String, maxResults: Int): List<Address> {
        // Once set, the flag stays true, because it is OR-ed and nothing here clears it, so a test
        // has to reset it before use.
        onMainThread = onMainThread || Looper.myLooper() == Looper.getMainLooper()
        // An unknown name gives an empty list. A known name gives one Address carrying only the
        // stored latitude and longitude.
        return listOfNotNull(places[name]?.let { (lat, lng) -> Address(Locale.US).apply { latitude = lat; longitude = lng } })
    }

    companion object {
        /**
         * This map lives in the companion, so its entries outlive a single test and stay until
         * overwritten.
         */
        val places = mutableMapOf<String, Pair<Double, Double>>()
        /** Whether a lookup, which blocks on the network on a phone, ran on the main thread. */
        var onMainThread = false
    }
}

/**
 * Registers PlacesGeocoder for every test in this class.
 */
@Config(shadows = [PlacesGeocoder::class])
class OrdersProfileTest : ShopAppTest() {

    /**
     * This is the branch address the geocoder resolves to branchPoint; the map markers below are
     * expected at that point.
     */
    private val branch = "8-2-293/82, Road No. 36, Jubilee Hills, Hyderabad, Telangana 500033"
    /**
     * Latitude and longitude pairs, compared to marker and route positions in that order.
     */
    private val branchPoint = 17.4326 to 78.4071
    private val homePoint = 17.4156 to 78.4347

    /**
     * The places are stored before the app launches, so lookups made while rows are bound can find
     * them.
     */
    private fun openOrders(): MainActivity {
        PlacesGeocoder.places[branch] = branchPoint
        PlacesGeocoder.places["Road No. 12, Banjara Hills, Hyderabad"] = homePoint
        logIn()
        val activity = launchMain()
        activity.layoutYourOrder.performClick()
        activity.waitForDestination(R.id.orderFragment)
        // Either list may be the one that fills, depending on the statuses the test set, so the
        // wait accepts both.
        waitUntil("orders") { activity.list(R.id.recyclerViewOrderHistory).adapter!!.itemCount > 0 ||
                activity.list(R.id.recyclerViewOrderUpcoming).adapter!!.itemCount > 0 }
        return activity
    }

    private fun MainActivity.list(id: Int) = findViewById<RecyclerView>(id)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The colour a status dot is tinted with. */
    private fun View.tint(id: Int): Int {
        // Reads the private tint from the GradientDrawable's constant state by reflection. The
        // view's background must be a GradientDrawable with a tint, or the get or the cast below
        // throws.
        val state = GradientDrawable::class.java.getDeclaredField("mGradientState").apply { isAccessible = true }
            .get(findViewById<View>(id).background)
        val tint = state.javaClass.getDeclaredField("mTint").apply { isAccessible = true }.get(state)
        // The default colour of the tint list is the colour the dot shows.
        return (tint as android.content.res.ColorStateList).defaultColor
    }

    /**
     * Reads the total under the server lock. first() throws if the order id is missing.
     */
    private fun total(order: Int) = synchronized(server.state) { server.state.orders.first { it.id == order }.totals.total.toDouble() }

    /** Order 5001 again, placed later at the given time, with the given status. */
    private fun addOrder(id: Int, createdOn: String, status: String) = synchronized(server.state) {
        val o = server.state.orders.first { it.id == 5001 }
        server.state.orders += Order(id, "guid-$id", 1, o.items, o.billing, o.shipping, o.shippingMethod,
            o.paymentMethod, o.currencyCode, createdOn, o.totals, status, "Pending", "NotYetShipped")
    }

    @Test
    fun upcomingOrderShowsArrivalTimeMapAndRouteAndOpensItsSummary() {
        // Forcing 5001 to Pending makes it the single upcoming order.
        synchronized(server.state) { server.state.orders.first { it.id == 5001 }.status = "Pending" }
        val activity = openOrders()
        // single() fails unless exactly one upcoming row was laid out.
        val row = activity.list(R.id.recyclerViewOrderUpcoming).itemViews().single()
        // created 13:20 UTC = 06:50 PM in India, plus the biryani's 30 min
        assertEquals("It should arrived by : 07:20:PM", row.text(R.id.textViewArrivedByTime))
        val map = row.findViewById<MapFragment>(R.id.mapViewTrackOrder).map
        // The route is drawn asynchronously, after both addresses are looked up, so the test waits
        // for a polyline.
        waitUntil("route") { map.polylines.isNotEmpty() }
        // Converting the markers to a set makes the check independent of marker order.
        assertEquals(setOf(branchPoint, homePoint), map.markers.map { it.getPosition().latitude to it.getPosition().longitude }.toSet())
        val expected = Directions.route(branchPoint, homePoint)
        val drawn = map.polylines.last().points
        assertEquals(expected.size, drawn.size)
        // Every point of the last polyline must match the expected route to within 1e-5 degrees,
        // in the same order.
        expected.zip(drawn).forEach { (e, d) ->
            assertEquals(e.first, d.latitude, 1e-5)
            assertEquals(e.second, d.longitude, 1e-5)
        }

        // The summary link on the row navigates to the order summary screen.
        row.findViewById<View>(R.id.textViewOrderSummary).performClick()
        activity.waitForDestination(R.id.orderSummiryFragment)
        // The grand total is "Rs. " followed by the server total as a Double string.
        assertEquals("Rs. ${total(5001)}", activity.findViewById<TextView>(R.id.textViewGrandTotalValue).text.toString())
        // The shipping text joins both address lines with a single space.
        assertEquals("Flat 302, Lakshmi Residency Road No. 12, Banjara Hills, Hyderabad",
            activity.findViewById<TextView>(R.id.textViewShippingUserAddress).text.toString())
        // The city and postcode are joined with " , ", space before the comma included.
        assertEquals("Hyderabad , 500034", activity.findViewById<TextView>(R.id.textViewBillingUserCity).text.toString())
        // Order 5001 has two items, so the review list shows two.
        assertEquals(2, activity.list(R.id.recyclerViewReview).adapter!!.itemCount)
    }

    @Test
    fun aRowBoundAgainShowsOnlyItsOrdersPointsAndRouteLookedUpOffTheMainThread() {
        synchronized(server.state) { server.state.orders.first { it.id == 5001 }.status = "Pending" }
        // Resets the shared flag, since companion state carries over from earlier tests.
        PlacesGeocoder.onMainThread = false
        val activity = openOrders()
        val list = activity.list(R.id.recyclerViewOrderUpcoming)
        val map = list.itemViews().single().findViewById<MapFragment>(R.id.mapViewTrackOrder).map
        waitUntil("route") { map.polylines.isNotEmpty() }
        val camera = map.camera
        // A non-null payload rebinds row 0 in place; itemViews() then runs the layout that
        // performs the bind.
        list.adapter!!.notifyItemChanged(0, "again")
        list.itemViews()
        // A different camera object (compared with !==) shows the map was set up again after the
        // rebind.
        waitUntil("route again") { map.camera !== camera && map.polylines.isNotEmpty() }
        assertFalse(PlacesGeocoder.onMainThread)
        // Two markers and one polyline mean the earlier ones were cleared, not stacked.
        assertEquals(listOf(2, 1), listOf(map.markers.size, map.polylines.size))
    }

    @Test
    fun upcomingOrdersAreNewestFirstWithTheirStatusAndArrivalPastMidnight() {
        synchronized(server.state) { server.state.orders.first { it.id == 5001 }.status = "Pending" }
        // Order 6001 is created later than 5001, so newest-first puts it in the first row.
        addOrder(6001, "2024-11-02T18:10:00", "Processing")
        val activity = openOrders()
        // Destructuring takes the first two rows: the newer Processing order, then the Pending
        // one.
        val (processing, pending) = activity.list(R.id.recyclerViewOrderUpcoming).itemViews()
        // 18:10 UTC = 11:40 PM in India, plus 30 min
        assertEquals("It should arrived by : 12:10:AM", processing.text(R.id.textViewArrivedByTime))
        // Processing lights the first two status dots; Pending lights only the first.
        val green = context.getColor(R.color.green)
        val black = context.getColor(R.color.black)
        assertEquals(listOf(green, green, black), listOf(R.id.viewStatusPreparing, R.id.viewStatusOnTheWay, R.id.viewStatusDelivered).map { processing.tint(it) })
        // The line after the preparing dot turns green only for Processing.
        assertEquals(green, (processing.findViewById<View>(R.id.viewStatusPreparingLine).background as ColorDrawable).color)
        assertEquals(listOf(green, black, black), listOf(R.id.viewStatusPreparing, R.id.viewStatusOnTheWay, R.id.viewStatusDelivered).map { pending.tint(it) })
        assertEquals(black, (pending.findViewById<View>(R.id.viewStatusPreparingLine).background as ColorDrawable).color)
    }

    @Test
    fun arrivalTimeAddsTheLongestOfTheItemsFirstTimes() {
        val items = Gson().fromJson("""[
            {"product": {"attributes": [{"product_attribute_name": "Time", "attribute_values": [{"name": "20 min"}, {"name": "45 min"}]}]}},
            {"product": {"attributes": [{"product_attribute_name": "Time", "attribute_values": [{"name": "25 min"}]}]}},
            {"product": {"attributes": []}}]""", Array<ShoppingCarts>::class.java).toList()
        val adapter = OrderUpcomingAdapter(LayoutInflater.from(context), context)
        assertEquals(25, adapter.longestTime(items))
        // With only the item that has no attributes, the result is 0.
        assertEquals(0, adapter.longestTime(items.drop(2)))
    }

    @Test
    fun historyListsFinishedOrdersNewestFirstWithReceiptAndReorder() {
        // In the default data no order is upcoming, so the Upcoming tab shows the no-order text.
        val activity = openOrders()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textViewNoOrderAvailable).visibility)
        activity.clickView(R.id.checkedTextViewHistory)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.textViewNoOrderAvailable).visibility)
        // Row 0 is the newest history order, 5002, so its receipt opens 5002's summary.
        activity.list(R.id.recyclerViewOrderHistory).itemViews()[0].findViewById<View>(R.id.layoutReceiptLast).performClick()
        activity.waitForDestination(R.id.orderSummiryFragment)
        assertEquals("Rs. ${total(5002)}", activity.findViewById<TextView>(R.id.textViewGrandTotalValue).text.toString())
        activity.onBackPressed()
        activity.waitForDestination(R.id.orderFragment)
        // Coming back reloads the list, so the test waits for both history rows again.
        waitUntil("history again") { activity.list(R.id.recyclerViewOrderHistory).adapter!!.itemCount == 2 }
        // The History tab stays chosen: only its list shows.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(R.id.textViewNoOrderAvailable, R.id.recyclerViewOrderUpcoming,
            R.id.recyclerViewOrderHistory).map { activity.findViewById<View>(it).visibility })
        // Cancelled 5002 sorts before Complete 5001 because it is newer.
        val (cancelled, complete) = activity.list(R.id.recyclerViewOrderHistory).itemViews()
        assertEquals("Order #5002", cancelled.text(R.id.textViewOrderId))
        // History dates are shown as day, short month name and year.
        assertEquals("15 Dec 2024", cancelled.text(R.id.textViewOrderDate))
        // Cancelled status text is red and Complete is green.
        assertEquals(context.getColor(R.color.red), cancelled.findViewById<TextView>(R.id.textViewOrderStatus).currentTextColor)
        assertEquals("Complete", complete.text(R.id.textViewOrderStatus))
        assertEquals(context.getColor(R.color.green), complete.findViewById<TextView>(R.id.textViewOrderStatus).currentTextColor)
        val lines = complete.findViewById<android.view.ViewGroup>(R.id.layoutMenuItem)
        // Each item line is a child of layoutMenuItem, kept in the order's item order.
        assertEquals(listOf("Chicken Dum Biryani", "Sweet Lassi"), (0 until lines.childCount).map { lines.getChildAt(it).text(R.id.textViewItemName) })
        assertEquals("Rs. ${total(5001)}", complete.text(R.id.textViewOrderFinalPrice))

        // Reorder copies the order's items into the server cart, then opens the cart with a toast.
        complete.findViewById<View>(R.id.layoutReorder).performClick()
        activity.waitForDestination(R.id.cartFragment)
        assertEquals("The items of order 5001 are in your cart again", ShadowToast.getTextOfLatestToast())
        // The server cart now holds products 201 and 210, the items of order 5001.
        assertEquals(listOf(201, 210), synchronized(server.state) { server.state.linesOf(1, false).map { it.productId } })
    }

    @Test
    fun aHistoryOrderWhoseFirstProductHasNoImageIsListedAndLeavingBeforeItsReorderIsAnsweredIsQuiet() {
        // An empty images array leaves order 5001's first product with no image to show.
        synchronized(server.state) { server.state.products[201]!!.add("images", JsonArray()) }
        val activity = openOrders()
        activity.clickView(R.id.checkedTextViewHistory)
        val rows = activity.list(R.id.recyclerViewOrderHistory).itemViews()
        // The order is still listed despite the missing image.
        assertEquals(listOf("Order #5002", "Order #5001"), rows.map { it.text(R.id.textViewOrderId) })
        // Holding the server's lock while clicking keeps the reorder from being handled until the
        // screen has moved to the summary, so its answer arrives after leaving the list.
        synchronized(server.state) {
            rows[1].findViewById<View>(R.id.layoutReorder).performClick()
            rows[1].findViewById<View>(R.id.layoutReceiptLast).performClick()
            activity.waitForDestination(R.id.orderSummiryFragment)
        }
        // Waits for the late reorder to reach the server cart.
        waitUntil("the reorder") { synchronized(server.state) { server.state.linesOf(1, false).isNotEmpty() } }
        settle()
        // The late answer must not navigate to the cart: the summary stays current.
        assertEquals(R.id.orderSummiryFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun onlyPendingAndProcessingAreUpcomingAndOnlyCompleteAndCancelledAreHistory() {
        // Processing counts as upcoming, while Shipped belongs to neither list.
        synchronized(server.state) {
            server.state.orders.first { it.id == 5001 }.status = "Processing"
            server.state.orders.first { it.id == 5002 }.status = "Shipped"
        }
        val activity = openOrders()
        assertEquals(1, activity.list(R.id.recyclerViewOrderUpcoming).adapter!!.itemCount)
        activity.clickView(R.id.checkedTextViewHistory)
        assertEquals(0, activity.list(R.id.recyclerViewOrderHistory).adapter!!.itemCount)
        // An empty history list shows the no-order text again.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textViewNoOrderAvailable).visibility)
    }

    @Test
    fun callIconDialsTheRestaurantOnceCallingIsAllowed() {
        synchronized(server.state) { server.state.orders.first { it.id == 5001 }.status = "Pending" }
        val activity = openOrders()
        val row = activity.list(R.id.recyclerViewOrderUpcoming).itemViews().single()
        row.findViewById<View>(R.id.textViewCallRestaurantCall).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())
        // Clears any activities started so far, so the null check below sees only what the denial
        // result started.
        shadowOf(activity).clearNextStartedActivities()

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Can't make a call", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // The grant is also set on the application, so a later permission check passes as well.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CALL_PHONE)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + getCallRestaurantPhoneNo(), dial.data.toString())
    }

    @Test
    fun profileShowsTheStoredUserAndEditUpdatesIt() {
        logIn()
        val activity = launchMain()
        activity.imageViewUserProfile.performClick()
        activity.waitForDestination(R.id.profileFragment)
        assertEquals("Asha", activity.findViewById<TextView>(R.id.editTextFirstName).text.toString())
        assertEquals("9876543210", activity.findViewById<TextView>(R.id.editTextPhoneNumber).text.toString())
        activity.clickView(R.id.textViewEditProfile)
        activity.waitForDestination(R.id.editProfileFragment)
        activity.findViewById<EditText>(R.id.editTextLastName).setText("Rao Kumar")
        activity.findViewById<EditText>(R.id.editTextPhoneNumber).setText("9876500001")
        activity.clickView(R.id.layoutUpdateProfile)
        activity.waitForDestination(R.id.profileFragment)
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast())
        assertEquals("Rao Kumar", activity.findViewById<TextView>(R.id.editTextLastName).text.toString())
        // The new phone number is also written to PrefManager.
        assertEquals("9876500001", PrefManager(context).mobile)
        synchronized(server.state) {
            // customers[0] is the account that logIn signs into.
            assertEquals("Rao Kumar" to "9876500001", server.state.customers[0].lastName to server.state.customers[0].phone)
        }
    }

    @Test
    fun leavingEditProfileBeforeTheAnswerDropsIt() {
        logIn()
        val activity = launchMain()
        activity.layoutSettings.performClick()
        activity.waitForDestination(R.id.editProfileFragment)
        activity.backBeforeTheAnswer { activity.clickView(R.id.layoutUpdateProfile) }
        assertEquals(R.id.navigation_home, activity.navController().currentDestination?.id)
    }

    @Test
    fun editProfileChecksTheFieldsInOrderAndShowsTheServersRefusal() {
        synchronized(server.state) { server.state.customers += Customer(2, "b@x.test", "B", "K", "b@x.test", "9000000002", "pw") }
        logIn()
        val activity = launchMain()
        activity.layoutSettings.performClick()
        activity.waitForDestination(R.id.editProfileFragment)
        val fields = listOf(R.id.editTextFirstName, R.id.editTextLastName, R.id.editTextEmail, R.id.editTextPhoneNumber)
            .map { activity.findViewById<EditText>(it) }
        // Fields holding only a space count as empty.
        fields.forEach { it.setText(" ") }
        // Each click flags only the first field still blank, in the order first name, last name,
        // email, phone. Clearing its error and filling it moves the next click on to the next
        // field.
        for (field in fields) {
            activity.clickView(R.id.layoutUpdateProfile)
            assertEquals(listOf("Can't empty"), fields.mapNotNull { it.error?.toString() })
            assertEquals("Can't empty", field.error)
            field.error = null
            field.setText("b@x.test")
        }
        // The phone field gets a number in place of the email text, leaving the taken email as the
        // only remaining problem.
        fields[3].setText("9000000003")
        activity.clickView(R.id.layoutUpdateProfile)
        // The refusal text comes from the server and is shown as a toast.
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "Email b@x.test is already registered" }
        assertEquals(R.id.editProfileFragment, activity.navController().currentDestination?.id)
        // After a refusal the app stays on edit profile and the stored first name is unchanged.
        assertEquals("Asha", PrefManager(context).userFirstName)
    }
}
