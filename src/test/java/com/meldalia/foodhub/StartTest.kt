/*
 * Tests the app's start-up paths under Robolectric against the in-process shop server that
 * ShopAppTest starts fresh for each test: splash routing, log-in, registration, guest entry, the
 * config's maintenance and update dialogs, the cart badge and log-out. Tests change server data
 * only while holding server.state's monitor, then launch an activity and click its views. Server
 * answers arrive on the main looper, so waitUntil keeps idling it until the answer has been
 * handled. Results are read from what the app leaves behind: started intents through shadowOf,
 * toasts, dialogs, and the user stored in PrefManager.
 */
package com.meldalia.foodhub

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.activity.WelcomeActivity
import com.meldalia.foodhub.activity.splash.SplashActivity
import com.meldalia.foodhub.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

class StartTest : ShopAppTest() {

    /**
     * Advances the main looper's clock by two seconds, so work the splash posted with a delay of
     * up to that long runs. It returns the started activity's class name, or null if nothing was
     * started.
     */
    private fun splashOpens(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun splashOpensWelcomeWithoutAUserAndMainWithOne() {
        // With no user stored the splash goes to Welcome; after logIn stores id 1, a new splash
        // goes to Main instead.
        assertEquals(WelcomeActivity::class.java.name, splashOpens())
        logIn()
        assertEquals(MainActivity::class.java.name, splashOpens())
    }

    private fun WelcomeActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun logInStoresTheUserAndTheDrawerShowsTheName() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.type(R.id.editTextLoginUser, "9876543210")
        welcome.type(R.id.editTextLoginPassword, "demo123")
        welcome.findViewById<View>(R.id.buttonLogin).performClick()
        // Log-in is an asynchronous server call, so the next started activity is the sign that its
        // answer was handled.
        waitUntil("log in") { shadowOf(welcome).nextStartedActivity != null }
        val prefManager = PrefManager(context)
        // The user logged in by phone number, yet the stored values are the seeded account's id
        // and email, so they came from the server's answer.
        assertEquals(1, prefManager.id)
        assertEquals("demo@foodhub.test", prefManager.emaiId)
        val main = launchMain()
        assertEquals("Asha Rao", main.findViewById<TextView>(R.id.textViewUserName).text.toString())
    }

    @Test
    fun aPasswordWithPlusAndAmpersandLogsIn() {
        // In form encoding an unescaped + reads as a space and an & splits the field, so this
        // password only logs in if it reaches the server intact.
        synchronized(server.state) { server.state.customers[0].password = "de+mo&1" }
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.type(R.id.editTextLoginUser, "demo@foodhub.test")
        welcome.type(R.id.editTextLoginPassword, "de+mo&1")
        welcome.findViewById<View>(R.id.buttonLogin).performClick()
        waitUntil("log in") { shadowOf(welcome).nextStartedActivity != null }
        assertEquals(1, PrefManager(context).id)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndAnEmptyFieldSendsNothing() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.findViewById<View>(R.id.buttonLogin).performClick()
        // An empty field gives this toast straight from the click, with no request, so it is read
        // without waiting.
        assertEquals("Enter your email or phone", ShadowToast.getTextOfLatestToast())
        welcome.type(R.id.editTextLoginUser, "demo@foodhub.test")
        welcome.type(R.id.editTextLoginPassword, "wrong")
        welcome.findViewById<View>(R.id.buttonLogin).performClick()
        waitUntil("the answer") { ShadowToast.getTextOfLatestToast() == "Invalid username or password" }
        // 0 is the stored id when no user is stored, as after log-out below.
        assertEquals(0, PrefManager(context).id)
    }

    @Test
    fun registerSendsTheSixFieldsAndShowsTheAnswer() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.type(R.id.editTextFirstName, "Ravi")
        welcome.type(R.id.editTextLastName, "Kumar")
        welcome.type(R.id.editTextPhone, "9000000001")
        welcome.type(R.id.editTextEmail, "ravi@foodhub.test")
        welcome.type(R.id.editTextPassword, "secret1")
        welcome.type(R.id.editTextConfirmPassword, "secret1")
        welcome.findViewById<View>(R.id.buttonRegister).performClick()
        waitUntil("the answer") { ShadowToast.getTextOfLatestToast() == "Registration successful" }
        // single fails if registration created no customer with this email, or more than one.
        val customer = synchronized(server.state) { server.state.customers.single { it.email == "ravi@foodhub.test" } }
        assertEquals(listOf("Ravi", "Kumar", "9000000001", "secret1"),
            listOf(customer.firstName, customer.lastName, customer.phone, customer.password))
    }

    @Test
    fun aGuestReachesHome() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.findViewById<View>(R.id.textViewGuest).performClick()
        // The guest path starts Main with no server call, so the intent is there without waiting.
        val started: Intent = shadowOf(welcome).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        val main = launchMain()
        assertEquals("Guest", main.textViewActionBarName.text.toString())
        assertEquals(View.VISIBLE, main.textViewLogin.visibility)
    }

    @Test
    fun theMaintenanceFlagOfTheConfigOpensTheDialog() {
        synchronized(server.state) {
            server.state.config.addProperty("versionCode", 9)
            server.state.config.addProperty("appVersion", "1.8")
            server.state.config.addProperty("serverUnderMaintenance", true)
            server.state.config.addProperty("maintenanceMessage", "Back soon")
        }
        logIn()
        launchMain()
        waitUntil("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Back soon", dialog.findViewById<TextView>(R.id.textMessage)!!.text.toString())
        // Under maintenance the dialog hides its positive button.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.buttonPositive)!!.visibility)
    }

    @Test
    fun theUpdateDialogReadsVersionsAsNumbersAndAConfigWithoutAVersionOpensNone() {
        synchronized(server.state) {
            server.state.config.addProperty("versionCode", 9)
            server.state.config.remove("appVersion")
            server.state.config.addProperty("mandatoryUpdate", true)
        }
        logIn()
        val main = launchMain()
        // The offers banner showing is the sign that home has loaded, so no update dialog opened
        // even though the config was handled.
        waitUntil("the banner") { main.findViewById<View>(R.id.cartViewOffersNew).visibility == View.VISIBLE }
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)
        // Compared part by part as numbers, 1.10 is newer than, for example, 1.9; compared as a
        // decimal or as text it would not be.
        synchronized(server.state) { server.state.config.addProperty("appVersion", "1.10") }
        // A new MainActivity reads the config again and sees the added version.
        launchMain()
        waitUntil("the dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonPositive).visibility)
    }

    @Test
    fun theCartBadgeCountsTheServersLines() {
        addToServerCart(204)
        // The badge counts lines, not units: these two lines hold four units between them, yet the
        // badge should read 2.
        addToServerCart(205, 3)
        logIn()
        val main = launchMain()
        waitUntil("the badge") { main.textViewCartCount.text.toString() == "2" }
    }

    @Test
    fun logOutReturnsToWelcomeWithNoUserStored() {
        logIn()
        val main = launchMain()
        // clickView idles the looper after the click, so the started intent and the cleared user
        // can be checked at once.
        main.clickView(R.id.textViewLogOut)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertEquals(0, PrefManager(context).id)
        assertTrue(main.isFinishing)
    }
}
