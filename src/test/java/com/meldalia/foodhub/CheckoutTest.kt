/*
 * Follows an order from the cart through the address list, the restaurant branch list and payment
 * to the review and the success screen, against the shop server replacement, and checks what the
 * server stores. Helpers seed cart lines or addresses directly on the server, then chain screen
 * steps. openCart waits for the cart's lines, openAddresses taps place order and waits for a given
 * number of address rows, and payCashFromAddressList picks a branch and reaches the review's
 * totals. Other tests cover going back before an answer arrives, the address form's checks, the
 * address stored in PrefManager, cash as the only payment, and ordering while closed.
 */
package com.meldalia.foodhub

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.ui.cart.CartFragment
import com.meldalia.foodhub.ui.home.HomeFragmentDirections
import com.meldalia.foodhub.ui.plaseorder.PayNowFragmentArgs
import com.meldalia.foodhub.ui.plaseorder.PayNowFragmentDirections
import com.meldalia.foodhub.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.time.LocalTime

class CheckoutTest : ShopAppTest() {

    /**
     * The branch texts in the order the server lists them; a test's branch index picks from this
     * list.
     */
    private val branches = listOf(
        "8-2-293/82, Road No. 36, Jubilee Hills, Hyderabad, Telangana 500033",
        "Plot No. 17, Madhapur Main Road, HITEC City, Hyderabad, Telangana 500081"
    )

    /** A cart line of product 201, size Full with Extra Raita (and the more given), quantity 2: 240 x 2 = 480. */
    private fun addBiryaniToServerCart(more: String = "") = serverRequest(
        "POST", "api/shopping_cart_items",
        "{\"shopping_cart_item\":{\"quantity\":2,\"shopping_cart_type\":1,\"product_id\":201,\"customer_id\":1," +
            "\"product_attributes\":[{\"id\":101,\"value\":\"1002\"},{\"id\":102,\"value\":\"1003\"}$more]}}"
    )

    /**
     * Adds a second address for customer 1 on the server, with the given first line.
     */
    private fun addServerAddress(line1: String) = serverRequest(
        "POST", "api/address",
        "{\"customeraddress\":{\"customerid\":1,\"address\":{\"first_name\":\"Asha\",\"last_name\":\"Rao\"," +
            "\"email\":\"demo@foodhub.test\",\"city\":\"Hyderabad\",\"address1\":\"$line1\",\"address2\":\"Flat 7\"," +
            "\"zip_postal_code\":\"500081\",\"phone_number\":\"9876543210\"}}}"
    )

    /**
     * Ids of customer 1's cart lines, read under the server's lock.
     */
    private fun cartLineIds() = synchronized(server.state) { server.state.linesOf(1, false).map { it.id } }

    private fun MainActivity.list(id: Int) = findViewById<RecyclerView>(id)

    /**
     * The activity version searches the whole window and the View version only inside one row, so
     * row fields that share an id don't mix.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.openCart() {
        // Uses home's own action, so the helper must start on the home screen.
        navController().navigate(HomeFragmentDirections.actionNavigationHomeToCartFragment())
        waitForDestination(R.id.cartFragment)
        // shopingCartList becoming non-null marks the cart's answer.
        waitUntil("cart lines") { (currentFragment() as CartFragment).shopingCartList != null }
    }

    /** From the cart's place-order button to the address list with its rows. */
    private fun MainActivity.openAddresses(rows: Int) {
        openCart()
        clickView(R.id.layoutPlaceOrder)
        waitForDestination(R.id.addressFragment)
        // Waits for an exact row count, so callers pass how many addresses the server holds.
        waitUntil("addresses") { list(R.id.recyclerViewAddress).adapter?.itemCount == rows }
    }

    /** Address list -> branch list -> payment -> review with its totals. */
    private fun MainActivity.payCashFromAddressList(branch: Int) {
        clickView(R.id.layoutPayNow)
        waitForDestination(R.id.restaurantAddressFragment)
        val rows = list(R.id.recyclerViewRestaurantAddress).itemViews()
        assertEquals(branches, rows.map { it.text(R.id.textViewUserName) })
        // The first branch starts checked; tapping another moves the check.
        assertTrue(rows[0].findViewById<RadioButton>(R.id.radioButtonAddress).isChecked)
        rows[branch].findViewById<View>(R.id.radioButtonAddress).performClick()
        idle()
        list(R.id.recyclerViewRestaurantAddress).itemViews()
        clickView(R.id.layoutPayNow)
        waitForDestination(R.id.payNowFragment)
        // Next on the payment screen waits for a server answer, and that answer opens the review.
        clickView(R.id.layoutPlaceOrdersNext)
        waitForDestination(R.id.plaseOrderReviewFragment)
        // The grand total shows "-" until the review's totals arrive.
        waitUntil("review totals") { text(R.id.textViewTotalGrandValue) != "-" }
    }

    private fun MainActivity.placeOrderAndWaitForSuccess() {
        // Continue sends the order, and the success screen opens on the answer.
        clickView(R.id.layoutPlaceOrdersContinue)
        waitForDestination(R.id.orderSuccessFragment)
    }

    @Test
    fun theSeededCustomerAddsAnAddressPaysCashAndPlacesTheOrder() {
        logIn()
        addBiryaniToServerCart()
        val activity = launchMain()
        // The seeded customer starts with one address.
        activity.openAddresses(1)

        activity.clickView(R.id.layoutAddAddress)
        activity.waitForDestination(R.id.addAddressFragment)
        // The add form starts filled with the customer's name, email and phone from the server.
        assertEquals("Asha", activity.text(R.id.editTextFirstName))
        assertEquals("Rao", activity.text(R.id.editTextLastName))
        assertEquals("demo@foodhub.test", activity.text(R.id.editTextEmail))
        assertEquals("9876543210", activity.text(R.id.editTextPhoneNumber))
        // Line one is not typed: tapping it opens the location screen, whose saved text comes back
        // into the field.
        activity.clickView(R.id.editTextAddressLineOne)
        activity.waitForDestination(R.id.getLocationFragment)
        activity.findViewById<AppCompatEditText>(R.id.editTextLocation).setText("12 Lake View Road")
        activity.clickView(R.id.layoutSaveLocation)
        activity.waitForDestination(R.id.addAddressFragment)
        assertEquals("12 Lake View Road", activity.text(R.id.editTextAddressLineOne))
        activity.findViewById<AppCompatEditText>(R.id.editTextCityName).setText("Hyderabad")
        activity.findViewById<AppCompatEditText>(R.id.editTextAddressLineTwo).setText("Villa 4")
        activity.findViewById<AppCompatEditText>(R.id.editTextEnterPinCode).setText("500032")
        activity.clickView(R.id.layoutSubmitAddress)
        activity.waitForDestination(R.id.addressFragment)
        // A second row shows that the address was stored and the list reloaded.
        waitUntil("the new address") { activity.list(R.id.recyclerViewAddress).adapter?.itemCount == 2 }

        // newest first; nothing stored yet, so nothing checked until the customer picks a row
        val rows = activity.list(R.id.recyclerViewAddress).itemViews()
        // Rows are newest first and show line two before line one.
        assertEquals("Villa 4 12 Lake View Road", rows[0].text(R.id.textViewUserAddressOne))
        assertFalse(rows.any { it.findViewById<RadioButton>(R.id.radioButtonAddress).isChecked })
        rows[0].findViewById<View>(R.id.radioButtonAddress).performClick()
        idle()
        // Tapping the row stores that address's server id in PrefManager.addressId.
        val newId = synchronized(server.state) { server.state.addresses.last().id }
        assertEquals(newId, PrefManager(context).addressId)

        // Branch 0, which is already checked.
        activity.payCashFromAddressList(0)
        val review = activity.list(R.id.recyclerViewReview).itemViews().single()
        assertEquals("Size --Full", review.text(R.id.textViewProductSize))
        assertEquals("Add on's :- Extra Raita , ", review.text(R.id.textViewAddOns))
        assertEquals("INR 480.0", review.text(R.id.textViewProductPrice))
        assertEquals("480.00", activity.text(R.id.textViewBasketTotalValue))
        assertEquals("30.00", activity.text(R.id.textViewDeliveryValue))
        assertEquals("Tax(5%)", activity.text(R.id.textViewTax))
        assertEquals("24.00", activity.text(R.id.textViewTaxValue))
        assertEquals("INR 0.00", activity.text(R.id.textViewCouponDiscountValue))
        // 480.00 basket + 30.00 delivery + 24.00 tax (5% of 480) − 0.00 discount = 534.00.
        assertEquals("534.00", activity.text(R.id.textViewTotalGrandValue))

        activity.placeOrderAndWaitForSuccess()
        val order = synchronized(server.state) { server.state.orders.last() }
        // The success screen shows the server's order id and the same total, formatted as Rs.
        // 534.0.
        assertEquals("Order #${order.id}", activity.text(R.id.textViewOrderNumber))
        assertEquals("Rs. 534.0", activity.text(R.id.textViewOrderTotal))
        // The new order is Pending, the server's cart is empty and Cash is recorded as the payment
        // method.
        assertEquals("Pending", order.status)
        assertTrue(cartLineIds().isEmpty())
        assertEquals("Cash", synchronized(server.state) { server.state.paymentMethods[1] })
        activity.clickView(R.id.layoutViewOrders)
        activity.waitForDestination(R.id.orderFragment)
        waitUntil("upcoming orders") { activity.list(R.id.recyclerViewOrderUpcoming).adapter?.itemCount == 1 }
        // The badge reads 0 because the success screen set cartCountCallOrNot, which makes home
        // fetch the cart count again.
        activity.navController().popBackStack(R.id.navigation_home, false)
        waitUntil("the emptied cart's badge") { activity.textViewCartCount.text.toString() == "0" }
    }

    @Test
    fun theOrderSendsTheCustomerTheCartLinesTheAddressAndTheChosenBranch() {
        logIn()
        // Address 1 is stored before start, so its row comes up checked.
        PrefManager(context).addressId = 1
        addBiryaniToServerCart()
        // A second line, three of product 204.
        addToServerCart(204, 3)
        // Line ids are read before the order, to compare with the items the order carries.
        val lines = cartLineIds()
        val activity = launchMain()
        activity.openAddresses(1)
        assertTrue(activity.list(R.id.recyclerViewAddress).itemViews()[0]
            .findViewById<RadioButton>(R.id.radioButtonAddress).isChecked)
        activity.payCashFromAddressList(1)
        activity.placeOrderAndWaitForSuccess()

        val order = synchronized(server.state) { server.state.orders.last() }
        assertEquals(1, order.customerId)
        assertEquals(lines, order.items.map { it.id })
        // shippingMethod carries the text of the chosen branch, index 1.
        assertEquals(branches[1], order.shippingMethod)
        // Cash on delivery reaches the server under this payment method name.
        assertEquals("Payments.CheckMoneyOrder", order.paymentMethod)
        // Billing and shipping both copy the stored address's text, without its id and with empty
        // customer attributes.
        for (address in listOf(order.billing, order.shipping)) {
            assertEquals("Road No. 12, Banjara Hills, Hyderabad", address["address1"].asString)
            assertEquals("500034", address["zip_postal_code"].asString)
            assertTrue(address["id"] == null || address["id"].isJsonNull)
            assertEquals("", address["customer_attributes"].asString)
        }
        // The stored address text is line one, then the city, then " , " and the pin.
        assertEquals("Road No. 12, Banjara Hills, Hyderabad Hyderabad , 500034", PrefManager(context).address)
    }

    @Test
    fun theReviewShowsLinesOfAnEditedProductAndEachRowOnlyItsOwnOptions() {
        logIn()
        PrefManager(context).addressId = 1
        // A third attribute pair is added to the biryani line before product 201 is edited.
        addBiryaniToServerCart(",{\"id\":103,\"value\":\"1004\"}")
        addToServerCart(204)
        addToServerCart(205)
        editProductOnServer(201, 1002, 1003, 1004)
        val activity = launchMain()
        activity.openAddresses(1)
        activity.payCashFromAddressList(0)
        val review = activity.list(R.id.recyclerViewReview)
        // The edited product's line still lists both add-ons.
        assertEquals("Add on's :- Extra Raita , Extra Mirchi Ka Salan", review.itemViews()[0].text(R.id.textViewAddOns))
        // The last row is a product without options: an empty size and a hidden add-ons text show
        // that nothing carries over from the view's earlier row.
        val row = review.lastRowInARecycledView()
        assertEquals("Butter Naan", row.text(R.id.textViewProductName))
        assertEquals("", row.text(R.id.textViewProductSize))
        assertEquals(View.GONE, row.findViewById<View>(R.id.textViewAddOns).visibility)
    }

    /** The seeded customer, address 1 stored and a line in the cart, at the payment screen. */
    private fun openPayment(): MainActivity {
        logIn()
        PrefManager(context).addressId = 1
        // One plain line, with address 1 stored so pay now can move on.
        addToServerCart(204)
        val activity = launchMain()
        activity.openAddresses(1)
        // Pay now is pressed twice: once on the address list and once on the branch list, where
        // the first branch is already checked.
        activity.clickView(R.id.layoutPayNow)
        activity.waitForDestination(R.id.restaurantAddressFragment)
        activity.clickView(R.id.layoutPayNow)
        activity.waitForDestination(R.id.payNowFragment)
        return activity
    }

    @Test
    fun goingBackBeforeThePaymentTheReviewsCartOrTheOrderIsAnsweredKeepsTheApp() {
        val activity = openPayment()
        // Runs the step and goes back before the server answers; the app must keep running after
        // the late answer.
        activity.backBeforeTheAnswer { activity.clickView(R.id.layoutPlaceOrdersNext) }

        activity.clickView(R.id.layoutPayNow)
        activity.waitForDestination(R.id.payNowFragment)
        // The payment screen's own arguments are reused so the review opens with the same inputs.
        val args = PayNowFragmentArgs.fromBundle(activity.currentFragment().requireArguments())
        activity.backBeforeTheAnswer {
            // the review, as Next's answer opens it
            activity.navController().navigate(PayNowFragmentDirections.actionPayNowFragmentToPlaseOrderReviewFragment(
                args.addressRestaurant, args.addressModel, args.restaurantAddressName, "Cash On Delivery"))
            activity.waitForDestination(R.id.plaseOrderReviewFragment)
        }

        activity.clickView(R.id.layoutPlaceOrdersNext)
        activity.waitForDestination(R.id.plaseOrderReviewFragment)
        waitUntil("review totals") { activity.text(R.id.textViewTotalGrandValue) != "-" }
        // Going back while the order is being sent leaves the app on the payment screen.
        activity.backBeforeTheAnswer { activity.clickView(R.id.layoutPlaceOrdersContinue) }
        assertEquals(R.id.payNowFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun changeAddressStoresTheTappedAddressAndItsText() {
        logIn()
        PrefManager(context).addressId = 1
        // With address 1 stored and a newer address added, the older row is the checked one.
        addServerAddress("45 Hill Street")
        val activity = launchMain()
        activity.navController().navigate(MobileNavigationDirections.actionGlobalChangeAddressFragment())
        activity.waitForDestination(R.id.changeAddressFragment)
        waitUntil("addresses") { activity.list(R.id.recyclerViewAddress).adapter?.itemCount == 2 }
        // The change-address screen hides pay now.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutPayNow).visibility)
        val rows = activity.list(R.id.recyclerViewAddress).itemViews()
        assertTrue(rows[1].findViewById<RadioButton>(R.id.radioButtonAddress).isChecked)
        // The checked row alone stores no address text; that happens only when a row is tapped.
        assertNull(PrefManager(context).address)

        // Tapping the newest row stores its id, and its text as line one, city , pin.
        rows[0].findViewById<View>(R.id.radioButtonAddress).performClick()
        idle()
        val prefs = PrefManager(context)
        assertEquals(synchronized(server.state) { server.state.addresses.last().id }, prefs.addressId)
        assertEquals("45 Hill Street Hyderabad , 500081", prefs.address)
    }

    @Test
    fun leavingTheAddressScreensBeforeTheirAnswersAddsOnceAndKeepsTheListWorking() {
        logIn()
        // Setting mainAddressFinal fills line one without opening the location screen.
        mainAddressFinal = "12 Lake View Road"
        val activity = launchMain()
        // With the lock held, the change-address list and then the add form open before any
        // answer.
        synchronized(server.state) {
            activity.navController().navigate(MobileNavigationDirections.actionGlobalChangeAddressFragment())
            activity.waitForDestination(R.id.changeAddressFragment)
            activity.clickView(R.id.layoutAddAddress)
            activity.waitForDestination(R.id.addAddressFragment)
        }
        settle()
        // City, line two and pin get the same text; the other fields come filled from the
        // customer's data.
        listOf(R.id.editTextCityName, R.id.editTextAddressLineTwo, R.id.editTextEnterPinCode)
            .forEach { activity.findViewById<AppCompatEditText>(it).setText("500081") }
        // Submit, then go back before the answer; the submit button stops being clickable at once,
        // so it cannot send the address twice.
        activity.backBeforeTheAnswer {
            activity.clickView(R.id.layoutSubmitAddress)
            assertFalse(activity.findViewById<View>(R.id.layoutSubmitAddress).isClickable)
        }
        // Back on change address the list loads again, and the server holds exactly two addresses,
        // so the submit was sent once.
        waitUntil("the list again") { (activity.list(R.id.recyclerViewAddress).adapter?.itemCount ?: 0) > 0 }
        assertEquals(R.id.changeAddressFragment, activity.navController().currentDestination?.id)
        assertEquals(2, synchronized(server.state) { server.state.addresses.size })

        // Opening the location picker before the answer leaves the picker open.
        activity.clickView(R.id.layoutAddAddress)
        activity.waitForDestination(R.id.addAddressFragment)
        listOf(R.id.editTextCityName, R.id.editTextAddressLineTwo, R.id.editTextEnterPinCode)
            .forEach { activity.findViewById<AppCompatEditText>(it).setText("500081") }
        // Submit, then open the location picker while the address request is held.
        synchronized(server.state) {
            activity.clickView(R.id.layoutSubmitAddress)
            activity.clickView(R.id.editTextAddressLineOne)
            activity.waitForDestination(R.id.getLocationFragment)
        }
        // Once the second address is stored, its answer must not navigate away from the picker.
        waitUntil("the second address") { synchronized(server.state) { server.state.addresses.size } == 3 }
        settle()
        assertEquals(R.id.getLocationFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun anAddressWithoutAnIdIsStoredAsZero() {
        logIn()
        PrefManager(context).addressId = 1
        synchronized(server.state) {
            // Adds a copy of the first address with its id field removed.
            server.state.addresses += shopserver.Address(1, server.state.addresses[0].json.deepCopy().apply { remove("id") })
        }
        val activity = launchMain()
        activity.navController().navigate(MobileNavigationDirections.actionGlobalChangeAddressFragment())
        activity.waitForDestination(R.id.changeAddressFragment)
        waitUntil("addresses") { activity.list(R.id.recyclerViewAddress).adapter?.itemCount == 2 }
        activity.list(R.id.recyclerViewAddress).itemViews()[0].findViewById<View>(R.id.radioButtonAddress).performClick()
        idle()
        // Tapping it stores 0, the same value PrefManager.addressId reads when unset.
        assertEquals(0, PrefManager(context).addressId)
    }

    @Test
    fun anAnswerWithoutBranchesSaysSoAndStoresNothing() {
        logIn()
        PrefManager(context).addressId = 1
        // Empties the branch list, so pay now's answer has no branch to show.
        synchronized(server.state) { server.state.branches.clear() }
        addToServerCart(204)
        val activity = launchMain()
        activity.openAddresses(1)
        activity.clickView(R.id.layoutPayNow)
        // The generic error toast shows, the app stays on the address list, and no address text is
        // stored.
        waitUntil("the error") { ShadowToast.getTextOfLatestToast() == context.getString(R.string.error_msg) }
        assertEquals(R.id.addressFragment, activity.navController().currentDestination?.id)
        assertNull(PrefManager(context).address)
    }

    @Test
    fun payNowWithoutASelectedAddressSaysSelectAddress() {
        logIn()
        addToServerCart(204)
        val activity = launchMain()
        // No address id is stored, so no row is checked.
        activity.openAddresses(1)
        // Pay now is refused at once, without leaving the list.
        activity.clickView(R.id.layoutPayNow)
        assertEquals("Select Address", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.addressFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun theAddressFormTellsTheFirstEmptyFieldAndSendsNothing() {
        logIn()
        val activity = launchMain()
        activity.navController().navigate(MobileNavigationDirections.actionGlobalChangeAddressFragment())
        activity.waitForDestination(R.id.changeAddressFragment)
        waitUntil("addresses") { activity.list(R.id.recyclerViewAddress).adapter?.itemCount == 1 }
        activity.clickView(R.id.layoutAddAddress)
        activity.waitForDestination(R.id.addAddressFragment)
        val fields = listOf(R.id.editTextFirstName, R.id.editTextLastName, R.id.editTextEmail,
            R.id.editTextPhoneNumber, R.id.editTextCityName, R.id.editTextAddressLineTwo, R.id.editTextEnterPinCode)
        // Every field except line one is filled.
        fields.forEach { activity.findViewById<AppCompatEditText>(it).setText("x") }

        // line 1 (from the location screen) is empty: a toast, no field error
        activity.clickView(R.id.layoutSubmitAddress)
        assertEquals("Can't empty", ShadowToast.getTextOfLatestToast())
        assertTrue(fields.all { activity.findViewById<AppCompatEditText>(it).error == null })

        // Line one is now filled; the email is a single space and the pin is empty.
        mainAddressFinal = "12 Lake View Road"
        activity.findViewById<AppCompatEditText>(R.id.editTextEmail).setText(" ")
        activity.findViewById<AppCompatEditText>(R.id.editTextEnterPinCode).setText("")
        activity.clickView(R.id.layoutSubmitAddress)
        // Only the email gets an error: a single space counts as empty, and checking stops at the
        // first failing field, so the pin has none.
        assertEquals("Can't empty", activity.findViewById<AppCompatEditText>(R.id.editTextEmail).error)
        assertNull(activity.findViewById<AppCompatEditText>(R.id.editTextEnterPinCode).error)
        idle()
        // Still one address: nothing was sent.
        assertEquals(1, synchronized(server.state) { server.state.addresses.size })
        assertEquals(R.id.addAddressFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun paymentOffersOnlyCashOnDelivery() {
        val activity = openPayment()
        // Tapping card on delivery shows a toast, and the check stays on cash.
        activity.clickView(R.id.radioCardCaOnDelivery)
        assertEquals("Only COD is available for now", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.findViewById<RadioButton>(R.id.radioCashOnDelivery).isChecked)
        assertFalse(activity.findViewById<RadioButton>(R.id.radioCardCaOnDelivery).isChecked)
    }

    /** Ordering closed (BookingTime at the app's start); the cart holds the products; returns where the button led. */
    private fun placeOrderWhileClosed(vararg products: Int): Int {
        logIn()
        synchronized(server.state) {
            // Opening and closing times are set two and three hours ahead of now in Asia/Kolkata
            // time, so the current time falls before opening.
            val now = LocalTime.now(java.time.ZoneId.of("Asia/Kolkata"))
            server.state.opensAt = now.plusHours(2)
            server.state.closesAt = now.plusHours(3)
        }
        products.forEach { addToServerCart(it) }
        val activity = launchMain()
        // allowOrderOrNot turns false once the app has read the booking time at start.
        waitUntil("booking time") { !allowOrderOrNot }
        activity.openCart()
        activity.clickView(R.id.layoutPlaceOrder)
        // Returns the destination right after the tap: the cart if the order is refused, the
        // address list if it goes through.
        return activity.navController().currentDestination!!.id
    }

    @Test
    fun closedOrderingShowsTheServersMessage() {
        assertEquals(R.id.cartFragment, placeOrderWhileClosed(204))
        // The toast is the message the app kept from the server, which starts with the
        // closed-ordering text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ordering is closed now."))
        assertEquals(allowOrderOrNotMSG, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun closedOrderingLetsACateringOnlyCartThrough() {
        // A cart holding only product 319, the catering product, gets through despite the closed
        // hours.
        assertEquals(R.id.addressFragment, placeOrderWhileClosed(319))
    }

    @Test
    fun closedOrderingLetsACartThatStartsWithAHallBookingThrough() {
        // A cart whose first line is the hall booking, 379, gets through even with another product
        // after it.
        assertEquals(R.id.addressFragment, placeOrderWhileClosed(379, 204))
    }
}
