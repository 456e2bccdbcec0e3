/*
 * Tests of the app's non-UI rules: parsing server JSON into the order and product models, the
 * error and offline paths of ApiHandler, the recent-search database and server date formatting.
 * Each test builds its own input, calls the code under test and checks the outcome. Network and
 * database results arrive asynchronously, so those tests poll with waitUntil until the expected
 * callback or observer value has appeared.
 */
package com.meldalia.foodhub

import android.content.Context
import android.net.ConnectivityManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.db.DbHelper
import com.meldalia.foodhub.model.order.OrderDto
import com.meldalia.foodhub.model.order.ordersend.PlaceOrderDto
import com.meldalia.foodhub.model.product.ProductDetailsModel
import com.meldalia.foodhub.model.recent.Recent
import com.meldalia.foodhub.utils.PrefManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rules of the non-UI layer that the jobs rest on. */
class CoreRulesTest : ShopAppTest() {

    @Test
    fun ordersSplitIntoUpcomingAndHistoryByTheirExactStatus() {
        // Order 5 has the lowercase status "pending", so it must land in neither list: matching is
        // by exact, case-sensitive status.
        val json = """{"orders":[{"id":1,"order_status":"Pending"},{"id":2,"order_status":"Complete"},
            {"id":3,"order_status":"Processing"},{"id":4,"order_status":"Cancelled"},{"id":5,"order_status":"pending"}]}"""
        val orders = Gson().fromJson(json, OrderDto::class.java)
        // Ids 1 and 3 are the Pending and Processing orders, and the JSON order is kept; 2 and 4
        // are Complete and Cancelled.
        assertEquals(listOf(1, 3), orders.upcomingOrderList!!.map { it.id })
        assertEquals(listOf(2, 4), orders.historyOrderList!!.map { it.id })
    }

    @Test
    fun attributeLookUpsMatchExactNamesAndHasNeedsValues() {
        // Two attributes are named "Size". The first, id 1, has no values and the second, id 4,
        // has one, so the lookup has to pick the first match.
        val json = """{"id":7,"attributes":[{"id":1,"product_attribute_name":"Size","attribute_values":[]},
            {"id":2,"product_attribute_name":"Add On's1","attribute_values":[{"id":3,"name":"Raita"}]},
            {"id":4,"product_attribute_name":"Size","attribute_values":[{"id":5,"name":"Full"}]}]}"""
        val product = Gson().fromJson(json, ProductDetailsModel::class.java)
        // This is false even though the later "Size" has a value, because the check looks at the
        // values of the attribute found at id 1, which has none.
        assertFalse(product.hasSizeAttribute())
        assertEquals(1, product.sizeAttribute!!.id)
        // "Add On's1" matches only the one-suffixed add-ons lookup, not the plain one.
        assertFalse(product.hasAddOnsAttribute())
        assertTrue(product.hasAddOnsOneAttribute())
        assertEquals(null, product.specialRequestAttribute)
    }

    @Test
    fun aNon200AnswerReachesTheErrorHandlerWithTheServersBody() {
        var error: String? = null
        // The test expects the server to refuse cart item "999". The error callback receives the
        // raw response body as a string, which is parsed as JSON below.
        ApiHandler(context).deleteCartItem("999", { error = it }, { })
        waitUntil("the answer") { error != null }
        val message = JSONObject(error!!).getJSONObject("responsemsg").getString("ResponseResult")
        assertTrue(message.isNotEmpty())
    }

    @Test
    fun emptyNonJsonAndFailedAnswersReachTheErrorHandlersAndCloseTheDialog() {
        logIn()
        val activity = launchMain()
        val mock = MockWebServer()
        mock.enqueue(MockResponse().setResponseCode(201))
        mock.enqueue(MockResponse().setResponseCode(502).setBody("<html>Bad gateway</html>"))
        mock.enqueue(MockResponse().setResponseCode(500).setBody("<html>Server error</html>"))
        mock.enqueue(MockResponse().setResponseCode(500))
        mock.start()
        // The test relies on this property steering the handler, created on the next line, to the
        // mock server.
        System.setProperty("foodhub.baseUrl", mock.url("/").toString())
        val handler = ApiHandler(activity, PrefManager(context))
        val errors = mutableListOf<String>()
        val reason = { it: JsonObject -> errors += it.getAsJsonObject("responsemsg")["ResponseResult"].asString }
        handler.addAddress("A", "R", "a@x.test", "", 1, "India", 1, "Hyd", "1 Road", "Flat 2", "500001", "9", "", reason, {})
        // A 201 is still treated as an error here because it carries no body to read.
        waitUntil("the 201") { errors.size == 1 }
        handler.addToCart(1, 1, 204, JsonArray(), reason, {})
        waitUntil("the 502") { errors.size == 2 }
        handler.addQuantityToCart(2, 1, 204, 1, JsonArray(), reason, {})
        waitUntil("the 500 with a page") { errors.size == 3 }
        handler.checkOut(PlaceOrderDto(), reason, {})
        waitUntil("the 500 without a body") { errors.size == 4 }
        mock.shutdown()
        // The server is down now, so these calls fail at the connection rather than on a status
        // code.
        handler.addToCart(1, 1, 204, JsonArray(), reason, {})
        handler.addQuantityToCart(2, 1, 204, 1, JsonArray(), reason, {})
        handler.addToWishList(1, 1, 204, reason, {})
        // getOrderDetails reports errors as a string, so the string is parsed back into a
        // JsonObject to reuse the same collector.
        handler.getOrderDetails("1", { reason(Gson().fromJson(it, JsonObject::class.java)) }, {})
        waitUntil("the failures") { errors.size == 8 }
        assertEquals(List(8) { context.getString(R.string.error_msg) }, errors)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun offlineCallsTellNoInternetAndSendNothing() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the device counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        addToServerCart(204)
        var error: String? = null
        var sent = false
        ApiHandler(context).cartList("1", { error = it }, { sent = true })
        // The no_internet error is checked before idle(), so it must be delivered synchronously.
        assertEquals(context.getString(R.string.no_internet), error)
        idle()
        // Even after the loopers run, the success callback never fires because no request was
        // made.
        assertFalse(sent)
    }

    @Test
    fun recentSearchesAreInsertedReplacedByProductAndCleared() {
        val database = DbHelper.provideDbbHelper(context)
        var recents: List<Recent>? = null
        // observeForever receives LiveData updates without needing a lifecycle owner.
        database.getRecentList().observeForever { recents = it }
        database.saveRecent(Recent(201, "Chicken Biryani"))
        database.saveRecent(Recent(204, "Gulab Jamun"))
        // Saving id 201 again replaces the first row instead of adding a third, which is why the
        // wait below expects two rows.
        database.saveRecent(Recent(201, "Chicken Biryani (again)"))
        waitUntil("the recents") { recents?.size == 2 && recents!!.any { it.name.endsWith("(again)") } }
        assertEquals("Chicken Biryani (again)", recents!!.first { it.id == 201 }.name)
        database.clear()
        // Clearing the table gives an empty list, not null.
        waitUntil("the cleared recents") { recents?.isEmpty() == true }
        assertNotNull(recents)
    }

    @Test
    fun serverDatesAreFormattedWithoutAZoneShift() {
        // 22:30 with no zone prints as 10:30:PM, so the time is not shifted.
        assertEquals("10:30:PM", dateFormat("2026-03-01T22:30:00", "hh:mm:aa"))
        // Even with a trailing Z, the date stays on 1 March.
        assertEquals("2026-03-01", dateFormat("2026-03-01T22:30:00Z", "yyyy-MM-dd"))
    }
}
