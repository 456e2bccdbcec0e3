package com.meldalia.foodhub

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.utils.PrefManager
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import shopserver.ShopServer

/** Runs the app under Robolectric against a shop server replacement of its own on a free port. */
@RunWith(RobolectricTestRunner::class)
abstract class ShopAppTest {

    lateinit var server: ShopServer

    val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        deliverRetrofitCallbacksOnTheMainThread()
        server = ShopServer().start()
        System.setProperty("foodhub.baseUrl", server.baseUrl)
        cartCount = 0
        cartCountCallOrNot = false
        allowOrderOrNot = true
        allowOrderOrNotMSG = ""
        mainAddressFinal = ""
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /**
     * On a phone Retrofit hands its answers to the main thread; it tells a phone by the VM name.
     * Its platform is chosen once per class loader, so it is chosen here as a phone's would be.
     */
    private fun deliverRetrofitCallbacksOnTheMainThread() {
        val vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        } finally {
            System.setProperty("java.vm.name", vmName)
        }
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Stores the seeded customer as the logged-in user, as the log-in screen does. */
    fun logIn() {
        PrefManager(context).apply {
            id = 1
            userName = "demo@foodhub.test"
            userFirstName = "Asha"
            userLastName = "Rao"
            emaiId = "demo@foodhub.test"
            mobile = "9876543210"
        }
    }

    /** Sends a request to the shop server as another client of it would; returns the answer's body. */
    fun serverRequest(method: String, path: String, body: String? = null): String {
        val connection = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val stream = if (connection.responseCode == 200) connection.inputStream else connection.errorStream
        return stream.bufferedReader().use { it.readText() }
    }

    /** Puts a line of the product into the seeded customer's cart on the server. */
    fun addToServerCart(productId: Int, quantity: Int = 1) = serverRequest(
        "POST", "api/shopping_cart_items",
        "{\"shopping_cart_item\":{\"quantity\":$quantity,\"shopping_cart_type\":1,\"product_id\":$productId," +
            "\"customer_id\":1,\"product_attributes\":[]}}"
    )

    fun launchMain(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (server answers arrive on it). */
    fun waitUntil(what: String, timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    fun MainActivity.navController(): NavController = Navigation.findNavController(this, R.id.nav_host_fragment)

    fun MainActivity.currentFragment(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last()

    /** Goes to the destination as the app's own directions do, and waits for its screen. */
    fun MainActivity.waitForDestination(id: Int) =
        waitUntil("destination ${resources.getResourceEntryName(id)}") {
            navController().currentDestination?.id == id && currentFragment().view != null
        }

    fun MainActivity.clickView(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** Lays the list out and returns its item views. */
    fun RecyclerView.itemViews(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /** Takes the step, then goes back before the server answers it; the answer then comes. */
    fun MainActivity.backBeforeTheAnswer(step: () -> Unit) {
        synchronized(server.state) {
            step()
            onBackPressed()
            idle()
        }
        settle()
    }

    /** Lets answers that the server held back arrive and be handled, as in the next moments on a phone. */
    fun settle() = repeat(25) { Thread.sleep(20); idle() }

    /** Edits the product on the server after lines of it were added: no images, and these values renamed. */
    fun editProductOnServer(productId: Int, vararg valueIds: Int) = synchronized(server.state) {
        val product = server.state.products[productId]!!
        product.add("images", JsonArray())
        product["attributes"].asJsonArray.flatMap { it.asJsonObject["attribute_values"].asJsonArray }.map { it.asJsonObject }
            .filter { it["id"].asInt in valueIds }.forEach { it.addProperty("name", it["name"].asString + " 2") }
    }

    /** Shows the rows one at a time, as a phone scrolls a list, so the last row gets the view an earlier row had. */
    fun RecyclerView.lastRowInARecycledView(): View {
        setItemViewCacheSize(0)
        for (position in 0 until adapter!!.itemCount) {
            scrollToPosition(position)
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1)
        }
        return getChildAt(0)
    }
}
