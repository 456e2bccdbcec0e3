/*
 * Fills in the catering and hall-booking forms, reached from home and the drawer, and checks what
 * they add to the customer's cart on the shop server replacement. Helpers wait for a form's
 * content, set spinners without animation, pick a date three days ahead in the date dialog, and
 * tap submit after clearing old toasts, so each check reads only that tap's toast. cartLines reads
 * the server's cart under its lock as a product id with (attribute id, value) pairs. Tests compare
 * those pairs with the choices made; validation tests also check that the cart stays empty.
 */
package com.meldalia.foodhub

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.meldalia.foodhub.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CateringEventTest : ShopAppTest() {

    /**
     * The destination is reached before the details arrive; the form layout becomes visible only
     * once they are shown.
     */
    private fun MainActivity.waitForForm(screen: Int, form: Int) {
        waitForDestination(screen)
        waitUntil("product details") { findViewById<View>(form).visibility == View.VISIBLE }
    }

    private fun MainActivity.choose(spinner: Int, position: Int) {
        // idle after setSelection lets the selection reach the form before the next step.
        findViewById<Spinner>(spinner).setSelection(position, false)
        idle()
    }

    private fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Picks the day three days from now in the date picker, which offers no day before today. */
    private fun MainActivity.pickDate(): String {
        // Recorded before the click so the dialog's minDate can be checked against it, allowing a
        // one-second margin.
        val start = System.currentTimeMillis()
        clickView(R.id.layoutDateDropDown)
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertTrue(dialog.datePicker.minDate >= start - 1000)
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 3) }
        // Three days ahead stays inside the allowed range; updateDate moves the picker without
        // touching its UI.
        dialog.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Formats the same day as dd/MM/yyyy with US digits, which is how the date field shows it.
        return SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.time)
    }

    private fun MainActivity.submitExpecting(button: Int, toast: String?) {
        // After the reset, a tap that shows no toast reads as null.
        ShadowToast.reset()
        clickView(button)
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
    }

    /** The attributes of the customer's cart lines as (id, value) pairs, and how many lines there are. */
    private fun cartLines() = synchronized(server.state) {
        // Customer 1 is the id the tests' seeded requests use.
        server.state.linesOf(1, false).map { line -> line.productId to line.attributes.map { it["id"].asInt to it["value"].asString } }
    }

    @Test
    fun cateringIsAddedToTheCartWithItsChoices() {
        logIn()
        val activity = launchMain()
        activity.clickView(R.id.layoutHomePageCatering)
        activity.waitForForm(R.id.cateringsFragment, R.id.layoutCateringMain)
        // The event spinner has six entries, and the form sends the chosen position's value.
        assertEquals(6, activity.findViewById<Spinner>(R.id.spinnerEvent).adapter.count)
        activity.type(R.id.editTextWhatLookingFor, "South Indian veg menu")
        activity.choose(R.id.spinnerEvent, 2)
        val date = activity.pickDate()
        assertEquals(date, activity.findViewById<TextView>(R.id.textViewDate).text.toString())
        activity.type(R.id.editTextEnterGuestCount, "120")
        // The buffet choice is part of the pairs the form sends.
        activity.clickView(R.id.imageViewBuffetNo)
        activity.clickView(R.id.layoutShowMeBuffets)
        waitUntil("cart badge") { activity.textViewCartCount.text.toString() == "1" }
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast())
        // Catering goes in as one line of product 319. Its pairs carry the typed text, the event's
        // value, the picked date string, the guest count as typed, and two more values; there is
        // no pair with id 51.
        assertEquals(listOf(319 to listOf(48 to "South Indian veg menu", 49 to "1143", 50 to date, 52 to "120", 53 to "1148", 54 to "1149")),
            cartLines())
    }

    @Test
    fun cateringChecksItsFieldsInOrder() {
        logIn()
        val activity = launchMain()
        activity.layoutFoodCaterings.performClick()
        activity.waitForForm(R.id.cateringsFragment, R.id.layoutCateringMain)
        // The form checks its fields top to bottom and stops at the first empty one. Text fields
        // fail with a field error and no toast; the event and the date fail with a toast.
        activity.submitExpecting(R.id.layoutShowMeBuffets, null)
        assertEquals("Can't empty", activity.findViewById<EditText>(R.id.editTextWhatLookingFor).error)
        activity.type(R.id.editTextWhatLookingFor, "Snacks")
        activity.submitExpecting(R.id.layoutShowMeBuffets, "Select Event")
        activity.choose(R.id.spinnerEvent, 1)
        activity.submitExpecting(R.id.layoutShowMeBuffets, "Select Date")
        activity.pickDate()
        activity.submitExpecting(R.id.layoutShowMeBuffets, null)
        assertEquals("Can't empty", activity.findViewById<EditText>(R.id.editTextEnterGuestCount).error)
        // None of the failed submits reached the cart.
        assertEquals(emptyList<Any>(), cartLines())
    }

    @Test
    fun hallBookingIsAddedToTheCartWithItsChoices() {
        logIn()
        val activity = launchMain()
        activity.layoutFoodEvents.performClick()
        activity.waitForForm(R.id.eventFragment, R.id.layoutEventMain)
        // Back from another drawer screen shows the form again.
        activity.layoutPayments.performClick()
        activity.waitForDestination(R.id.paymentInfoFragment)
        // Back from payments returns to the event form, which must show its content again.
        activity.onBackPressed()
        activity.waitForForm(R.id.eventFragment, R.id.layoutEventMain)
        // The header names the hall-booking form.
        assertEquals("Banquet Hall Booking", activity.findViewById<TextView>(R.id.textViewHeader).text.toString())
        activity.choose(R.id.spinnerEvent, 3)
        val date = activity.pickDate()
        activity.choose(R.id.spinnerTime, 4)
        activity.clickView(R.id.layoutAddToCart)
        waitUntil("cart badge") { activity.textViewCartCount.text.toString() == "1" }
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast())
        // Hall booking is one line of product 379, with the event pair before the date and the
        // time after it.
        assertEquals(listOf(379 to listOf(56 to "1153", 55 to date, 57 to "1158")), cartLines())
    }

    @Test
    fun turningThePhoneWhileAFormLoadsLoadsItAgain() {
        logIn()
        // Kept as a controller so recreate can rebuild the activity; main.get() then returns the
        // new one.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        listOf(Triple(R.id.layoutHomePageReservations, R.id.eventFragment, R.id.layoutEventMain),
            Triple(R.id.layoutHomePageCatering, R.id.cateringsFragment, R.id.layoutCateringMain)).forEach { (card, screen, form) ->
            synchronized(server.state) {
                // With the lock held, the form's request stays unanswered while the activity is
                // recreated, so the new fragment has to load the form itself.
                main.get().clickView(card)
                main.get().waitForDestination(screen)
                main.recreate()
            }
            main.get().waitForForm(screen, form)
            settle()
            // Back to home, so each pass starts from the same screen.
            main.get().onBackPressed()
            main.get().waitForDestination(R.id.navigation_home)
        }
    }

    @Test
    fun hallBookingChecksItsChoicesInOrderAndNeedsALogIn() {
        logIn()
        val activity = launchMain()
        activity.clickView(R.id.layoutHomePageReservations)
        activity.waitForForm(R.id.eventFragment, R.id.layoutEventMain)
        activity.submitExpecting(R.id.layoutAddToCart, "Select Event")
        activity.choose(R.id.spinnerEvent, 1)
        activity.submitExpecting(R.id.layoutAddToCart, "Select Date")
        activity.pickDate()
        activity.submitExpecting(R.id.layoutAddToCart, "Select Time")
        activity.choose(R.id.spinnerTime, 1)
        // Clears the stored user id after the form is filled, so the log-in check is the only one
        // left to fail; it is made at submit time.
        com.meldalia.foodhub.utils.PrefManager(context).id = 0
        activity.submitExpecting(R.id.layoutAddToCart, "Please Login..")
        assertEquals(emptyList<Any>(), cartLines())
    }
}
