/*
 * Robolectric UI tests that drive MainActivity through the product list, the quick-order bottom
 * sheet, the product details screen and the wishlist hearts, checking the screens against an
 * in-process shop server. ProductCartTestBase holds the shared helpers: reading view text, copying
 * the server's cart or wishlist lines, finding the bottom sheet that is showing, and selecting
 * spinner rows between layout frames. While a test holds the lock on server.state, the server's
 * answers wait. Tests use this to change the server data before launch, or to leave a screen while
 * it is still loading. Each test launches the activity, navigates, waits for data, then asserts on
 * both the views and the server's lines.
 */
package com.meldalia.foodhub

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonArray
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.model.product.ProductDetailsAttributeValues
import com.meldalia.foodhub.ui.product.ProductDetails
import com.meldalia.foodhub.ui.product.ProductFragment
import com.meldalia.foodhub.ui.product.ProductFragmentDirections
import com.meldalia.foodhub.ui.home.HomeFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shopserver.Line
import java.time.Duration

/**
 * Helpers of the product and cart tests, on a phone-sized screen (the cart list needs the height);
 * spinners select as on a phone (Robolectric's stand-in reports no row view).
 */
@Config(qualifiers = "w360dp-h800dp")
abstract class ProductCartTestBase : ShopAppTest() {

    /**
     * Reads the TextView under this view as a String; a missing or mistyped id fails the test with
     * an exception rather than returning empty text.
     */
    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /**
     * Copies the lines linesOf returns for 1 while holding the server's lock, so assertions work
     * on a snapshot the server thread cannot change; wishlist = true reads the wishlist instead of
     * the cart.
     */
    fun serverLines(wishlist: Boolean = false): List<Line> = synchronized(server.state) { server.state.linesOf(1, wishlist).toList() }

    /** The line's attributes as (name, value text) pairs, as the server resolved them. */
    fun Line.chosen(): List<Pair<String, String>> = attributes.map { it["attribute_name"].asString to it["attribute_value"].asString }

    /**
     * Waits until some BottomSheetDialog is showing, then returns the last showing one in
     * Robolectric's list of shown dialogs, so an older closed sheet is never returned.
     */
    fun sheet(): BottomSheetDialog {
        waitUntil("a bottom sheet") { ShadowDialog.getShownDialogs().any { it is BottomSheetDialog && it.isShowing } }
        return ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>().last { it.isShowing }
    }

    /**
     * The !! makes an id missing from the sheet fail at once, with an exception, instead of
     * returning null.
     */
    fun BottomSheetDialog.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

    /**
     * Clicks, then idles the main looper so that work posted by the click handler has run before
     * the test reads the sheet.
     */
    fun BottomSheetDialog.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        idle()
    }

    @Before
    fun realSpinners() = System.setProperty("robolectric.useRealSpinnerSelection", "true").let { }

    /**
     * Clears the property after each test so spinner behaviour does not carry over into other test
     * classes.
     */
    @After
    fun shadowSpinners() = System.clearProperty("robolectric.useRealSpinnerSelection").let { }

    /** Lets a frame pass: the windows lay their views out, as on a phone. */
    fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Picks the row as a user does: the spinner reports it when it is laid out. */
    fun Spinner.choose(position: Int) {
        // The first frame lays the spinner out, so that the selection can be reported as it would
        // be on a phone.
        frame()
        setSelection(position)
        // The second frame lets the spinner report the new row to its listener before the caller
        // reads prices or totals.
        frame()
    }

    /** Opens a screen while the server holds its answers and leaves it for the cart; then lets every answer arrive. */
    fun MainActivity.leaveForTheCartWhileLoading(destination: Int, open: () -> Unit) {
        // Holding the lock keeps the server's answers waiting, so the screen is still loading when
        // the test moves to the cart.
        synchronized(server.state) {
            open()
            waitForDestination(destination)
            clickView(R.id.layoutCart)
            waitForDestination(R.id.cartFragment)
        }
        // Once the lock is released the answers arrive; the wait ends when no dialog is showing,
        // meaning every loading dialog has been lifted.
        waitUntil("every answer") { ShadowDialog.getShownDialogs().none { it.isShowing } }
    }
}

/** Product list, quick order, details and wishlist hearts, from Home against the shop server replacement. */
class ProductCartTest : ProductCartTestBase() {

    /**
     * Compares the resource the heart's drawable was created from with the active wishlist icon;
     * any other icon counts as inactive.
     */
    fun ImageView.heartActive(): Boolean = shadowOf(drawable).createdFromResId == R.drawable.ic_active_wishlist

    /**
     * Navigates straight to the product list with a category id and title, skipping the Home
     * category strip, then waits for the rows.
     */
    fun MainActivity.openProducts(categoryId: String, name: String): List<View> {
        navController().navigate(HomeFragmentDirections.actionNavigationHomeToProductFragment(categoryId, name))
        return productRows()
    }

    /**
     * Waits for the destination and then for a non-empty adapter, so the returned item views
     * belong to loaded data and not to an empty list.
     */
    fun MainActivity.productRows(): List<View> {
        waitForDestination(R.id.productFragment)
        val list = currentFragment().requireView().findViewById<RecyclerView>(R.id.recyclerViewMenuProduct)
        waitUntil("the product list") { (list.adapter?.itemCount ?: 0) > 0 }
        return list.itemViews()
    }

    /**
     * The details screen counts as loaded only once layoutProductDetailsMain is VISIBLE; the text
     * reads that follow depend on that wait.
     */
    fun MainActivity.detailsView(): View {
        waitForDestination(R.id.productDetails)
        val details = currentFragment().requireView()
        waitUntil("the product") { details.findViewById<View>(R.id.layoutProductDetailsMain).visibility == View.VISIBLE }
        return details
    }

    @Test
    fun homeCategoryListsItsProductsAndARowOpensTheDetails() {
        // Logs in first, so the wishlist heart shows its real state instead of the guest behaviour
        // tested below.
        logIn()
        val activity = launchMain()
        val strip = activity.findViewById<RecyclerView>(R.id.recyclerViewHomeCategory)
        waitUntil("categories") { (strip.adapter?.itemCount ?: 0) > 0 }
        // first throws if no category is named "Biryani item", which fails the test before any
        // product is opened.
        strip.itemViews().first { it.text(R.id.textViewHomePageCategoryName) == "Biryani item" }.performClick()
        val rows = activity.productRows()
        assertEquals(listOf("Chicken Dum Biryani", "Mutton Dum Biryani"), rows.map { it.text(R.id.textViewProductName) })
        assertEquals("Rs. 180.0", rows[1].text(R.id.textViewProductPrice))
        assertEquals("Biryani item", rows[1].text(R.id.textViewProductDetails))
        assertFalse(rows[1].findViewById<ImageView>(R.id.imageViewWishList).heartActive())

        rows[1].performClick()
        assertEquals("Mutton Dum Biryani", activity.detailsView().text(R.id.textViewProductName))
    }

    @Test
    fun aRowScrolledOnToAProductWithoutPicturesShowsNone() {
        synchronized(server.state) {
            // Category 97 gets twenty more copies of 201 and then 205, giving 2 + 20 + 1 = 23
            // rows; the last row, 205, sits at position 22.
            server.state.categoryProducts[97]!! += List(20) { 201 } + 205
            // An empty images array gives product 205 no picture.
            server.state.products[205]!!.add("images", JsonArray())
        }
        logIn()
        val activity = launchMain()
        activity.navController().navigate(HomeFragmentDirections.actionNavigationHomeToProductFragment("97", "Biryani item"))
        activity.waitForDestination(R.id.productFragment)
        val list = activity.currentFragment().requireView().findViewById<RecyclerView>(R.id.recyclerViewMenuProduct)
        val picture = { i: Int -> list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<ImageView>(R.id.imageViewProductImgUrl) }
        // A frame runs on each poll so the rows are laid out and the first picture can load.
        waitUntil("the first picture") { frame(); picture(0)?.drawable != null }
        list.scrollBy(0, 100000) // the last row, Butter Naan, takes a row that showed a biryani
        // The recycled row had shown a biryani picture; a null drawable shows that binding product
        // 205 cleared it.
        assertNull(picture(22)!!.drawable)
    }

    @Test
    fun offerCardOpensItsCategoryAndCateringAndHallRowsOpenTheirScreens() {
        // Adds 319 and 379 to category 112, so the list shows 4 rows, and rows 2 and 3 lead to
        // catering and event screens instead of product details.
        synchronized(server.state) { server.state.categoryProducts[112]!! += listOf(319, 379) }
        logIn()
        val activity = launchMain()
        activity.currentFragment().requireView().findViewById<CardView>(R.id.cartViewOffersNew).performClick()
        idle()
        val rows = activity.productRows()
        assertEquals(4, rows.size)
        assertEquals("Bucket Biryani", rows[0].text(R.id.textViewProductDetails))
        rows[2].performClick()
        idle()
        assertEquals(R.id.cateringsFragment, activity.navController().currentDestination?.id)
        activity.navController().popBackStack()
        // productRows runs again after popBackStack because the list's views are rebuilt when the
        // screen returns.
        activity.productRows()[3].performClick()
        idle()
        assertEquals(R.id.eventFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun quickOrderPopupAddsTheChosenSizeAddOnAndRequestAndTheBadgeCountsIt() {
        logIn()
        val activity = launchMain()
        activity.openProducts("97", "Biryani item")[0].findViewById<View>(R.id.textViewQuickOrder).performClick()
        val popup = sheet()
        assertEquals("Chicken Dum Biryani", popup.text(R.id.textViewProductName))
        // Before any choice the total shows the base price of 120.
        assertEquals("120.0", popup.text(R.id.textViewTotalPrice))
        val sizes = popup.findViewById<Spinner>(R.id.spinnerSize)!!
        // Row 0 of the size adapter is the "Select size" prompt, so the real sizes start at
        // position 1.
        assertEquals("Select size", (sizes.adapter.getItem(0) as ProductDetailsAttributeValues).name)
        // Choosing row 1 and then row 2 checks that the later size replaces the earlier one in the
        // total.
        sizes.choose(1)
        sizes.choose(2)
        popup.click(R.id.checkBoxAddOns)
        popup.click(R.id.textViewAdd)
        // (Full 220 + Extra Raita 20) x 2
        assertEquals("480.0", popup.text(R.id.textViewTotalPrice))
        assertEquals("2", popup.text(R.id.textViewItemQuantity))
        // The padded text checks that the request is sent trimmed, as "Less spicy".
        popup.findViewById<EditText>(R.id.editTextInputRequest)!!.setText("  Less spicy  ")
        popup.click(R.id.textViewAddToCart)

        // Waits for both the server line and the badge, since the badge updates after its own
        // answer.
        waitUntil("the cart line") { serverLines().isNotEmpty() && activity.textViewCartCount.text == "1" }
        val line = serverLines().single()
        assertEquals(201, line.productId)
        assertEquals(2, line.quantity)
        assertEquals(listOf("Size" to "Full", "Add On's" to "Extra Raita", "Special Request" to "Less spicy"), line.chosen())
        assertFalse(popup.isShowing)
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aQuickOrderWhoseProductLookupFailsLiftsTheProgressDialog() {
        logIn()
        val activity = launchMain()
        val row = activity.openProducts("97", "Biryani item")[0]
        // Stopping the server makes the product lookup behind the quick order fail.
        server.stop()
        row.findViewById<View>(R.id.textViewQuickOrder).performClick()
        waitUntil("the failure") { ShadowToast.getTextOfLatestToast() == "error msg" }
        // After the failure the fragment's progress dialog must not be left showing.
        assertFalse((activity.currentFragment() as ProductFragment).customProgressDialog.isShowing())
        // a list that fails to load says so
        activity.navController().popBackStack()
        // With the server still stopped, loading a second list fails as well; its toast is
        // compared with the string resource, not a literal.
        activity.navController().navigate(HomeFragmentDirections.actionNavigationHomeToProductFragment("80", "Roti item"))
        waitUntil("the list's failure") { ShadowToast.getTextOfLatestToast() == context.getString(R.string.error_msg) }
    }

    @Test
    fun aProductWithoutOptionsGoesStraightToTheCart() {
        logIn()
        val activity = launchMain()
        // Row 1 of category 80 is product 205, which has no options: the tap adds it at once, and
        // no sheet is ever shown.
        activity.openProducts("80", "Roti item")[1].findViewById<View>(R.id.textViewQuickOrder).performClick()
        waitUntil("the cart line") { serverLines().isNotEmpty() && activity.textViewCartCount.text == "1" }
        assertEquals(205, serverLines().single().productId)
        assertTrue(serverLines().single().attributes.isEmpty())
        assertTrue(ShadowDialog.getShownDialogs().none { it is BottomSheetDialog })
    }

    @Test
    fun aFirstSizeNamedNAMeansNoSizeChoiceAndTheBasePrice() {
        logIn()
        val activity = launchMain()
        activity.openProducts("100", "Starters")[1].findViewById<View>(R.id.textViewQuickOrder).performClick()
        val popup = sheet()
        // The size dropdown is GONE, so the total starts from the base price of 130.
        assertEquals(View.GONE, popup.findViewById<View>(R.id.layoutSizeDropDown)!!.visibility)
        popup.click(R.id.checkBoxAddOns)
        popup.click(R.id.textViewAdd)
        // Two taps on Add raise the quantity from 1 to 3.
        popup.click(R.id.textViewAdd)
        // (130 + Extra Onion Salad 10) x 3
        assertEquals("420.0", popup.text(R.id.textViewTotalPrice))
        popup.click(R.id.textViewAddToCart)
        waitUntil("the cart line") { serverLines().isNotEmpty() }
        // Only the add-on is sent: no size attribute, and no request because the text was left
        // empty.
        assertEquals(listOf("Add On's" to "Extra Onion Salad"), serverLines().single().chosen())
    }

    @Test
    fun guestsAreAskedToLogInBeforeAnOrderOrAWish() {
        // No logIn here, so the app runs as a guest.
        val activity = launchMain()
        val row = activity.openProducts("80", "Roti item")[0]
        row.findViewById<View>(R.id.textViewQuickOrder).performClick()
        idle()
        assertEquals("Please Login..", ShadowToast.getTextOfLatestToast())
        // The reset clears the first toast, so the next assertion can only pass on a new toast
        // from the heart tap.
        ShadowToast.reset()
        row.findViewById<View>(R.id.imageViewWishList).performClick()
        idle()
        assertEquals("Please Login..", ShadowToast.getTextOfLatestToast())
        // Neither tap may reach the server's cart or wishlist.
        assertTrue(serverLines().isEmpty() && serverLines(wishlist = true).isEmpty())
    }

    @Test
    fun theHeartOfTheTappedRowAddsAndRemovesTheProduct() {
        logIn()
        val activity = launchMain()
        activity.openProducts("97", "Biryani item")
        // Rows are fetched again on each call because the list may rebind or replace its row views
        // after a wishlist change.
        val heart = { i: Int -> activity.productRows()[i].findViewById<ImageView>(R.id.imageViewWishList) }
        heart(1).performClick()
        waitUntil("the wish") { serverLines(wishlist = true).map { it.productId } == listOf(202) }
        // The second tap waits until the fragment holds a nonzero id for 202 as well as showing
        // the toast.
        waitUntil("the toast and the entry's id") {
            ShadowToast.getTextOfLatestToast() == "Added to Wishlist successfully" &&
                (activity.currentFragment() as ProductFragment).getCartId(202) != 0
        }
        assertTrue(heart(1).heartActive())
        // Only the tapped row's heart turns active.
        assertFalse(heart(0).heartActive())

        heart(1).performClick()
        waitUntil("the wish removed") { serverLines(wishlist = true).isEmpty() }
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "Item removed" }
        assertFalse(heart(1).heartActive())
    }

    @Test
    fun detailsShowTheProductAndAddTheChosenLineAndToggleTheWish() {
        logIn()
        val activity = launchMain()
        activity.navController().navigate(HomeFragmentDirections.actionNavigationHomeToProductDetails("201"))
        val details = activity.detailsView()
        assertEquals("Chicken Dum Biryani", details.text(R.id.textViewProductName))
        assertEquals("30 min", details.text(R.id.textViewTime))
        // The price starts at 120; row 2 of the size spinner sets 220, the same Full price as in
        // the quick order.
        assertEquals("120", details.text(R.id.textViewProductPrice))
        details.findViewById<Spinner>(R.id.spinnerSize).choose(2)
        assertEquals("220", details.text(R.id.textViewProductPrice))

        details.findViewById<View>(R.id.layoutAddOns).performClick()
        idle()
        val addOns = sheet()
        assertEquals("Extra Mirchi Ka Salan , INR : 25.0", addOns.text(R.id.checkBoxAddOnsOne))
        addOns.click(R.id.checkBoxAddOnsOne)
        addOns.click(R.id.textViewAddOnsButton)
        assertFalse(addOns.isShowing)
        assertEquals("Extra Mirchi Ka Salan", details.text(R.id.textViewAddOns))
        details.findViewById<View>(R.id.textViewAdd).performClick()
        // (Full 220 + Extra Mirchi Ka Salan 25) x 2 = 490.
        assertEquals("490.0", details.text(R.id.textViewTotalPrice))
        details.findViewById<View>(R.id.layoutAddToCart).performClick()
        waitUntil("the cart line") { serverLines().isNotEmpty() && activity.textViewCartCount.text == "1" }
        // The add-on comes from the group named "Add On's1", so its attribute name differs from
        // the quick order's "Add On's".
        assertEquals(listOf("Size" to "Full", "Add On's1" to "Extra Mirchi Ka Salan"), serverLines().single().chosen())
        assertEquals(2, serverLines().single().quantity)
        // The form starts again: no add-on, the size to pick, the first size's price.
        frame()
        assertEquals("Select Add On's", details.text(R.id.textViewAddOns))
        // 240.0 is twice the starting price of 120.
        assertEquals("240.0", details.text(R.id.textViewTotalPrice))

        val heart = details.findViewById<ImageView>(R.id.imageViewWishList)
        heart.performClick()
        waitUntil("the wish") { serverLines(wishlist = true).map { it.productId } == listOf(201) }
        // Waits for the heart icon and the screen's isWishList flag, so the second tap removes
        // rather than adds.
        waitUntil("the heart and the entry's id") { heart.heartActive() && (activity.currentFragment() as ProductDetails).isWishList }
        heart.performClick()
        waitUntil("the wish removed") { serverLines(wishlist = true).isEmpty() && !heart.heartActive() }
    }

    @Test
    fun detailsOfferTheSecondAddOnGroupWithoutTheFirst() {
        synchronized(server.state) {
            // Under the lock, product 201 loses its "Add On's" group before launch, leaving only
            // its second add-on group.
            val attributes = server.state.products[201]!!["attributes"].asJsonArray
            attributes.remove(attributes.first { it.asJsonObject["product_attribute_name"].asString == "Add On's" })
        }
        logIn()
        val activity = launchMain()
        activity.navController().navigate(HomeFragmentDirections.actionNavigationHomeToProductDetails("201"))
        assertEquals(View.VISIBLE, activity.detailsView().findViewById<View>(R.id.layoutAddOns).visibility)
    }

    @Test
    fun leavingTheListOrTheDetailsWhileTheyLoadAndComingBackLoadsThemAgain() {
        logIn()
        val activity = launchMain()
        // The list is left for the cart while its answer waits, then popBackStack returns to it.
        activity.leaveForTheCartWhileLoading(R.id.productFragment) {
            activity.navController().navigate(HomeFragmentDirections.actionNavigationHomeToProductFragment("97", "Biryani item"))
        }
        activity.navController().popBackStack()
        // Two rows prove the list loaded again after the interrupted load.
        assertEquals(2, activity.productRows().size)
        // The details screen gets the same treatment, this time opened from the product list.
        activity.leaveForTheCartWhileLoading(R.id.productDetails) {
            activity.navController().navigate(ProductFragmentDirections.actionProductFragmentToProductDetails("201"))
        }
        activity.navController().popBackStack()
        assertEquals("Chicken Dum Biryani", activity.detailsView().text(R.id.textViewProductName))
    }
}
