/*
 * Drives the cart, the coupon sheet, favourites and the drawer's offer entries against a local
 * replacement of the shop server. Each test logs in, seeds the customer's cart or wishlist
 * directly through serverRequest, and launches MainActivity. It then compares what the screens
 * show with the server's own state, read back through serverTotals or serverLines. Screen steps
 * are followed by waitUntil or idle because answers arrive later. Tests that need a tap to happen
 * before the server answers make that tap while holding server.state's lock.
 */
package com.meldalia.foodhub

import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.ui.cart.CartFragment
import com.meldalia.foodhub.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Cart, coupons & rewards and favourites, from Home against the shop server replacement. */
class CartFavouritesTest : ProductCartTestBase() {

    /** Puts a line into the seeded customer's cart or wishlist; attributes as {"id":..,"value":..} pairs. */
    fun serverLine(productId: Int, quantity: Int = 1, attributes: String = "", wishlist: Boolean = false) = serverRequest(
        "POST", if (wishlist) "api/wishlist_items" else "api/shopping_cart_items",
        "{\"shopping_cart_item\":{\"quantity\":$quantity,\"shopping_cart_type\":1,\"product_id\":$productId," +
            "\"customer_id\":1,\"product_attributes\":[$attributes]}}"
    )

    /** The server's own totals of the customer's cart or wishlist. */
    fun serverTotals(wishlist: Boolean = false): JsonObject = JsonParser.parseString(
        serverRequest("GET", if (wishlist) "api/wishlist_items/1" else "api/shopping_cart_items/1")
    ).asJsonObject["order_total"].asJsonObject

    /**
     * Taps the cart button and returns the cart fragment's view once something has been shown, so
     * the same helper serves filled and empty carts.
     */
    fun MainActivity.openCart(): View {
        clickView(R.id.layoutCart)
        waitForDestination(R.id.cartFragment)
        val cart = currentFragment().requireView()
        // Either sign means the cart's answer was shown; waiting only for the basket total would
        // time out on an empty cart.
        waitUntil("the cart") { cart.text(R.id.textViewBasketTotalValue).isNotEmpty() || cart.findViewById<View>(R.id.groupCartEmpty).visibility == View.VISIBLE }
        return cart
    }

    /** Opens the coupon sheet once the cart's coupons have arrived (before that the sheet is built from none). */
    fun MainActivity.openCoupons(): RecyclerView {
        // Casts the current fragment to CartFragment, so the helper must be called with the cart
        // on screen.
        waitUntil("the coupons") { (currentFragment() as CartFragment).couponsList != null }
        clickView(R.id.textViewCouponDiscountValue)
        // The !! fails the test at once if the open sheet has no coupon list.
        return sheet().findViewById<RecyclerView>(R.id.recyclerViewCoupon)!!
    }

    /**
     * Collects the row views, then runs idle so pending main-thread work finishes before the
     * caller reads them.
     */
    fun View.cartRows(): List<View> = findViewById<RecyclerView>(R.id.recyclerViewCart).itemViews().also { idle() }

    @Test
    fun cartShowsTheServersTotalsChangesQuantityAppliesACouponAndDeletesALine() {
        logIn()
        // Stored before the activity starts; the cart's address line must show exactly this text.
        PrefManager(context).address = "Road No. 12, Banjara Hills, Hyderabad"
        // A line of product 201 with quantity 2 and two attribute pairs, and a plain line of 204
        // with quantity 1. That makes two lines holding three units.
        serverLine(201, 2, "{\"id\":101,\"value\":\"1002\"},{\"id\":102,\"value\":\"1003\"}")
        serverLine(204)
        val activity = launchMain()
        val cart = activity.openCart()
        var totals = serverTotals()
        // Each money figure is compared with the server's totals rather than fixed numbers, so the
        // check is that the app shows the server's values unchanged.
        assertEquals(totals["sub_total"].asString, cart.text(R.id.textViewBasketTotalValue))
        assertEquals(totals["order_total"].asString, cart.text(R.id.textViewTotalGrandValue))
        assertEquals(totals["shipping"].asString, cart.text(R.id.textViewDeliveryValue))
        assertEquals("Tax(5%)", cart.text(R.id.textViewTax))
        assertEquals(totals["tax"].asString, cart.text(R.id.textViewTaxValue))
        assertEquals("Apply Promo Code", cart.text(R.id.textViewCouponDiscountValue))
        assertEquals("30Min", cart.text(R.id.textViewWithinTime))
        assertEquals("Road No. 12, Banjara Hills, Hyderabad", cart.text(R.id.textViewAddress))
        val rows = cart.cartRows()
        assertEquals("Chicken Dum Biryani", rows[0].text(R.id.textViewProductName))
        // The row price is the line total for quantity 2 of this line's options.
        assertEquals("INR 480.0", rows[0].text(R.id.textViewPrice))
        // The attribute text keeps the trailing ", " after the last add-on.
        assertEquals("Add on's :- Extra Raita , ", rows[0].text(R.id.textViewProductAttribute))
        // The badge counts lines, not units: two lines holding 2 + 1 units show 2.
        assertEquals("2", activity.textViewCartCount.text.toString())

        // The plus on the plain 204 line changes the quantity directly; a line with options opens
        // a choice sheet instead (see plusOnALineWithOptionsOffersAddNowOrRepeatLast).
        rows[1].findViewById<View>(R.id.imageViewAdd).performClick()
        // Waits for both the server and the redrawn row, so the subtotal checked next cannot come
        // from before the change.
        waitUntil("quantity 2") { serverLines()[1].quantity == 2 && cart.cartRows()[1].text(R.id.textViewQuantity) == "2" }
        assertEquals(serverTotals()["sub_total"].asString, cart.text(R.id.textViewBasketTotalValue))
        // Reads the rows again because the list may have rebound them after the change; the minus
        // takes the quantity back from 2 to 1.
        cart.cartRows()[1].findViewById<View>(R.id.imageViewRemove).performClick()
        waitUntil("quantity 1") { serverLines()[1].quantity == 1 && cart.cartRows()[1].text(R.id.textViewQuantity) == "1" }

        // The sheet lists these three coupons in this order; the first one is applied.
        val couponRows = activity.openCoupons().itemViews()
        assertEquals(listOf("WELCOME10", "FLAT50", "BUCKET20"), couponRows.map { it.text(R.id.textViewCouponCode) })
        couponRows[0].findViewById<View>(R.id.textviewCouponApply).performClick()
        // Waits for the exact discount text, which shows the cart redrew from the coupon answer.
        waitUntil("the discount") { cart.text(R.id.textViewCouponDiscountValue) == "49.50" }
        totals = serverTotals()
        assertEquals(totals["order_total"].asString, cart.text(R.id.textViewTotalGrandValue))
        // The toast names the applied code.
        assertEquals("Coupon WELCOME10 applied", ShadowToast.getTextOfLatestToast())

        // Deletes the second line; the toast and the server's new subtotal show that the delete
        // went through the server.
        cart.cartRows()[1].findViewById<View>(R.id.imageViewCartItemDelete).performClick()
        waitUntil("the line deleted") { serverLines().size == 1 && cart.cartRows().size == 1 }
        assertEquals("Item removed", ShadowToast.getTextOfLatestToast())
        assertEquals(serverTotals()["sub_total"].asString, cart.text(R.id.textViewBasketTotalValue))
    }

    @Test
    fun aRefusedCouponShowsTheServersReasonAndLeavesTheBill() {
        logIn()
        serverLine(204)
        val activity = launchMain()
        val cart = activity.openCart()
        val total = cart.text(R.id.textViewTotalGrandValue)
        val couponRows = activity.openCoupons().itemViews()
        // Expires FLAT50 on the server only after the sheet has opened, so the app still offers it
        // and only the apply request is refused.
        synchronized(server.state) { server.state.findCoupon("FLAT50")!!.addProperty("end_date_utc", "2024-06-01T00:00:00") }
        // Index 1 is FLAT50, following the order checked in the first test.
        couponRows[1].findViewById<View>(R.id.textviewCouponApply).performClick()
        // The toast carries the server's refusal text unchanged.
        waitUntil("the reason") { ShadowToast.getTextOfLatestToast() == "Coupon code FLAT50 has expired" }
        // After a refusal, neither the coupon label nor the grand total changes.
        assertEquals("Apply Promo Code", cart.text(R.id.textViewCouponDiscountValue))
        assertEquals(total, cart.text(R.id.textViewTotalGrandValue))
    }

    @Test
    fun aRecycledCouponRowShowsOnlyItsOwnExpiry() {
        logIn()
        serverLine(204)
        // Removes BUCKET20's end date, so its row has no expiry to show.
        synchronized(server.state) { server.state.findCoupon("BUCKET20")!!.remove("end_date_utc") }
        val activity = launchMain()
        activity.openCart()
        val coupons = activity.openCoupons()
        // The last row is shown in a view that held another coupon before; an empty expiry proves
        // that binding clears text left by the earlier coupon.
        val row = coupons.lastRowInARecycledView()
        assertEquals("BUCKET20", row.text(R.id.textViewCouponCode))
        assertEquals("", row.text(R.id.textViewExpiredOn))
    }

    @Test
    fun placingTheOrderBeforeADeletedLinesAnswerLeavesTheCartQuietly() {
        logIn()
        serverLine(204)
        serverLine(205)
        val activity = launchMain()
        val cart = activity.openCart()
        // With the lock held, the delete stays unanswered while place order is tapped and the
        // address screen opens.
        synchronized(server.state) {
            cart.cartRows()[0].findViewById<View>(R.id.imageViewCartItemDelete).performClick()
            activity.clickView(R.id.layoutPlaceOrder)
            activity.waitForDestination(R.id.addressFragment)
        }
        // settle lets the held delete answer arrive after the cart has gone; the app must stay on
        // the address screen.
        settle()
        assertEquals(R.id.addressFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun aLineOfAProductEditedSinceStillShowsAndOffersAddNow() {
        logIn()
        // Three attribute pairs on product 201; the product is then edited on the server, so the
        // line refers to a product changed since the line was added.
        serverLine(201, 2, "{\"id\":101,\"value\":\"1002\"},{\"id\":102,\"value\":\"1003\"},{\"id\":103,\"value\":\"1004\"}")
        editProductOnServer(201, 1002, 1003, 1004)
        val row = launchMain().openCart().cartRows().single()
        // The row still names both add-ons of the edited product.
        assertEquals("Add on's :- Extra Raita , Extra Mirchi Ka Salan", row.text(R.id.textViewProductAttribute))
        // Plus on this line opens the choice sheet, whose size still reads Full.
        row.findViewById<View>(R.id.imageViewAdd).performClick()
        idle()
        assertEquals("Size --Full", sheet().text(R.id.textViewProductSizeName))
    }

    @Test
    fun anEmptyCartShowsTheEmptyState() {
        logIn()
        val cart = launchMain().openCart()
        // An empty cart hides the whole main layout, not just the list.
        assertEquals(View.VISIBLE, cart.findViewById<View>(R.id.groupCartEmpty).visibility)
        assertEquals(View.GONE, cart.findViewById<View>(R.id.layoutCartMain).visibility)
    }

    @Test
    fun plusOnALineWithOptionsOffersAddNowOrRepeatLast() {
        logIn()
        // A line with options and quantity 2, so its plus opens the choice sheet rather than
        // adding at once.
        serverLine(201, 2, "{\"id\":101,\"value\":\"1001\"},{\"id\":102,\"value\":\"1003\"}")
        val activity = launchMain()
        val cart = activity.openCart()
        cart.cartRows()[0].findViewById<View>(R.id.imageViewAdd).performClick()
        idle()
        var choice = sheet()
        assertEquals("Size --Half", choice.text(R.id.textViewProductSizeName))
        // Priced as the row: (Half 120 + Extra Raita 20) x 2
        assertEquals("280.0", choice.text(R.id.textViewProductPriceName))
        // Repeat last adds one unit of the same line on the server, taking 2 to 3.
        choice.click(R.id.layoutRepeatLast)
        waitUntil("quantity 3") { serverLines()[0].quantity == 3 && cart.cartRows()[0].text(R.id.textViewQuantity) == "3" }

        // "Add now" opens the options popup; closing it must leave the line's own sizes as they were,
        // and the next popup must start at quantity 1 with nothing picked.
        cart.cartRows()[0].findViewById<View>(R.id.imageViewAdd).performClick()
        idle()
        // Add now opens the options popup. An add-on is ticked, add is pressed, and the popup is
        // closed without going to the cart.
        sheet().click(R.id.layoutAddNow)
        sheet().click(R.id.checkBoxAddOns)
        sheet().click(R.id.textViewAdd)
        sheet().click(R.id.imageViewCloseDialog)
        val row = cart.cartRows()[0]
        // Two entries, as before the popup: the popup's choices did not alter this row's spinner.
        assertEquals(2, row.findViewById<Spinner>(R.id.spinnerSize).adapter.count)
        row.findViewById<View>(R.id.imageViewAdd).performClick()
        idle()
        choice = sheet()
        choice.click(R.id.layoutAddNow)
        val popup = sheet()
        // Position 2 of the popup's size spinner; the new line's pairs below show it as Full.
        popup.findViewById<Spinner>(R.id.spinnerSize)!!.choose(2)
        popup.click(R.id.checkBoxAddOnsOne)
        assertEquals("1", popup.text(R.id.textViewItemQuantity))
        popup.click(R.id.textViewAddToCart)
        waitUntil("a second line") { serverLines().size == 2 }
        // The new line holds only the options picked in this popup, with nothing carried over from
        // the popup closed earlier.
        assertEquals(listOf("Size" to "Full", "Add On's1" to "Extra Mirchi Ka Salan"), serverLines()[1].chosen())
        // A new line starts at quantity 1 rather than repeating the other line's 2.
        assertEquals(1, serverLines()[1].quantity)
    }

    @Test
    fun aSizeChangeInTheCartReplacesTheLinesSizeAndKeepsTheRest() {
        logIn()
        serverLine(201, 2, "{\"id\":101,\"value\":\"1001\"},{\"id\":102,\"value\":\"1003\"}")
        val list = launchMain().openCart().findViewById<RecyclerView>(R.id.recyclerViewCart)
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out yet,
        // so a frame is drawn first or the !! would fail.
        frame()
        // Position 1 of the row's size spinner; the line's size on the server becomes Full.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Spinner>(R.id.spinnerSize).choose(1)
        waitUntil("the new size") { serverLines()[0].chosen().contains("Size" to "Full") }
        // Only the size pair changes; the add-on and the quantity of 2 stay.
        assertEquals(listOf("Size" to "Full", "Add On's" to "Extra Raita"), serverLines()[0].chosen())
        assertEquals(2, serverLines()[0].quantity)
        // The row price follows the new size, for quantity 2.
        waitUntil("the line price") { list.itemViews()[0].text(R.id.textViewPrice) == "INR 480.0" }
    }

    @Test
    fun couponsAndRewardsOpenFromTheDrawerAndItsCartButtonOpensTheCart() {
        logIn()
        val activity = launchMain()
        // The drawer's offer entry and its coupons entry lead to the same screen; popping back to
        // home comes in between.
        activity.layoutOffer.performClick()
        activity.waitForDestination(R.id.couponsAndRewardsFragments)
        activity.navController().popBackStack()
        activity.waitForDestination(R.id.navigation_home)
        activity.layoutOthersCoupons.performClick()
        activity.waitForDestination(R.id.couponsAndRewardsFragments)
        // The cart button also works from the coupons screen.
        activity.clickView(R.id.layoutCart)
        activity.waitForDestination(R.id.cartFragment)
    }

    @Test
    fun favouritesListTheWishlistNewestFirstWithCountAndTotalAndDeleteAndOpen() {
        // Product 204 gets an empty images array before the wishlist loads, so its row has to draw
        // without a picture.
        synchronized(server.state) { server.state.products[204]!!.add("images", JsonArray()) } // a product without pictures
        logIn()
        serverLine(201, wishlist = true)
        serverLine(204, wishlist = true)
        val activity = launchMain()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.favouriteOrderFragment
        activity.waitForDestination(R.id.favouriteOrderFragment)
        val screen = activity.currentFragment().requireView()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewWishList)
        waitUntil("the wishlist") { (list.adapter?.itemCount ?: 0) == 2 }
        // Newest first: 204 was added after 201, so it is listed first.
        assertEquals(listOf("Tandoori Roti", "Chicken Dum Biryani"), list.itemViews().map { it.text(R.id.textViewProductName) })
        // The count text keeps its leading space and always says items.
        assertEquals(" Selected 2 items", screen.text(R.id.textViewItemCount))
        assertEquals(serverTotals(wishlist = true)["order_total"].asString, screen.text(R.id.textViewItemPrice))

        // Deletes the first row, 204, which leaves only 201 on the server and a price starting
        // with 120.
        list.itemViews()[0].findViewById<View>(R.id.imageViewWishListItemDelete).performClick()
        waitUntil("one left") { screen.text(R.id.textViewItemCount) == " Selected 1 items" }
        assertEquals(listOf(201), serverLines(wishlist = true).map { it.productId })
        assertTrue(screen.text(R.id.textViewItemPrice).startsWith("120"))

        // Tapping the remaining row opens product details with the product id passed as the String
        // argument "id".
        list.itemViews()[0].performClick()
        activity.waitForDestination(R.id.productDetails)
        assertEquals("201", activity.currentFragment().requireArguments().getString("id"))
    }

    @Test
    fun leavingFavouritesWhileTheyLoadAndComingBackListsThemAgain() {
        logIn()
        serverLine(201, wishlist = true)
        val activity = launchMain()
        // Opens favourites and goes to the cart before the wishlist answer arrives; coming back
        // must load the list anew.
        activity.leaveForTheCartWhileLoading(R.id.favouriteOrderFragment) {
            activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.favouriteOrderFragment
        }
        activity.navController().popBackStack()
        activity.waitForDestination(R.id.favouriteOrderFragment)
        val list = activity.currentFragment().requireView().findViewById<RecyclerView>(R.id.recyclerViewWishList)
        // A count of 1 shows the list was filled again after the return.
        waitUntil("the wishlist") { (list.adapter?.itemCount ?: 0) == 1 }
    }
}
