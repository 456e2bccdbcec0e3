/*
 * Robolectric UI tests for the search screen, the categories tab, the top picks list and the
 * drawer's plain screens, all running against the in-process shop server. The search helpers log
 * in, open search from Home, type queries without submitting them, and wait for a non-empty
 * results list. Holding the lock on server.state delays the server's answers, so tests can make a
 * query's answer arrive after a newer query; settle then lets the held answers arrive before the
 * test asserts. Recent searches are kept in the app's database through DbHelper, which one test
 * fills directly before launch.
 */
package com.meldalia.foodhub

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.db.DbHelper
import com.meldalia.foodhub.model.recent.Recent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchCategoriesTest : ShopAppTest() {

    /**
     * Looks the RecyclerView up in the activity's whole view tree, so it finds lists inside the
     * current fragment too.
     */
    private fun MainActivity.list(id: Int) = findViewById<RecyclerView>(id)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Logs in, launches, taps the search text on Home and waits for the search screen, in that
     * order; the searches that follow need that screen showing.
     */
    private fun openSearch(): MainActivity {
        logIn()
        val activity = launchMain()
        activity.clickView(R.id.textViewSearchHome)
        activity.waitForDestination(R.id.searchFragment)
        return activity
    }

    private fun MainActivity.search(text: String) {
        // Passing false changes the text without submitting it, so only the query-change path
        // runs; idle lets its posted work run.
        findViewById<SearchView>(R.id.searchView).setQuery(text, false)
        idle()
    }

    /** Waits for the results of the text, which the search box holds or is given. */
    private fun MainActivity.resultsOf(text: String): RecyclerView {
        // Types only when the box holds other text, so a query already entered is not set again;
        // it then waits for at least one result.
        if (findViewById<SearchView>(R.id.searchView).query.toString() != text) search(text)
        return list(R.id.recyclerViewSearchResult).also { waitUntil("results of $text") { (it.adapter?.itemCount ?: 0) > 0 } }
    }

    @Test
    fun searchShowsTheServersMatchesAndATapOpensTheDetails() {
        val activity = openSearch()
        // Types one letter at a time, as a user would; the results checked are those for "bir".
        listOf("b", "bi", "bir").forEach { activity.search(it) }
        val results = activity.list(R.id.recyclerViewSearchResult)
        waitUntil("search results") { (results.adapter?.itemCount ?: 0) > 0 }
        val names = results.itemViews().map { it.text(R.id.textViewProductName) }
        assertEquals(listOf("Chicken Dum Biryani", "Mutton Dum Biryani", "Chicken Biryani Bucket", "Mutton Biryani Bucket"), names)
        // Results appear in a grid of 2 columns, and the recommended group stays hidden while
        // results show.
        assertEquals(2, (results.layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.GONE, activity.findViewById<Group>(R.id.groupRecommendedSearch).visibility)
        results.itemViews()[1].performClick()
        activity.waitForDestination(R.id.productDetails)
        assertEquals("202", activity.navController().currentBackStackEntry!!.arguments!!.getString("id"))
    }

    @Test
    fun aTappedResultIsSavedInTheRecentSearchesAndClearEmptiesThem() {
        val activity = openSearch()
        activity.search("catering")
        val results = activity.list(R.id.recyclerViewSearchResult)
        waitUntil("search results") { (results.adapter?.itemCount ?: 0) > 0 }
        results.itemViews()[0].performClick()
        activity.waitForDestination(R.id.cateringsFragment)
        // The first "catering" result opens the catering screen with id "319" instead of product
        // details.
        assertEquals("319", activity.navController().currentBackStackEntry!!.arguments!!.getString("id"))
        // Waits until the catering screen has loaded before leaving it.
        waitUntil("caterings") { activity.findViewById<View>(R.id.layoutCateringMain).visibility == View.VISIBLE }

        activity.navController().popBackStack(R.id.navigation_home, false)
        activity.waitForDestination(R.id.navigation_home)
        activity.clickView(R.id.textViewSearchHome)
        activity.waitForDestination(R.id.searchFragment)
        val recent = activity.list(R.id.recyclerViewRecent)
        waitUntil("recent search") {
            activity.findViewById<Group>(R.id.groupRecentSearch).visibility == View.VISIBLE && (recent.adapter?.itemCount ?: 0) > 0
        }
        // The tapped result's name was saved, so a later visit lists it among the recent searches.
        assertEquals(listOf("Catering Service"), recent.itemViews().map { it.text(R.id.textRecent) })

        activity.clickView(R.id.textClear)
        waitUntil("recent cleared") { activity.findViewById<Group>(R.id.groupRecentSearch).visibility == View.GONE }
    }

    @Test
    fun shortQueriesGoBackToTheRecentAndRecommendedRowsWhichOpenTheirDetails() {
        // Saves a recent entry in the database before launch, so the recent row has data from the
        // start.
        DbHelper.provideDbbHelper(context).saveRecent(Recent(233, "Paneer Butter Masala"))
        val activity = openSearch()
        val recommended = activity.list(R.id.recyclerViewRecommended)
        val recent = activity.list(R.id.recyclerViewRecent)
        waitUntil("bestsellers and recent") { (recommended.adapter?.itemCount ?: 0) > 0 && (recent.adapter?.itemCount ?: 0) > 0 }
        activity.search("but")
        waitUntil("search results") { (activity.list(R.id.recyclerViewSearchResult).adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.GONE, activity.findViewById<Group>(R.id.groupRecentSearch).visibility)
        // Cutting "but" back to "bu" hides the results and shows the recommended group again; here
        // a two-letter query counts as short.
        activity.search("bu")
        assertEquals(View.GONE, activity.list(R.id.recyclerViewSearchResult).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<Group>(R.id.groupRecommendedSearch).visibility)
        waitUntil("recent row back") { activity.findViewById<Group>(R.id.groupRecentSearch).visibility == View.VISIBLE }
        assertEquals(listOf("Paneer Butter Masala"), recent.itemViews().map { it.text(R.id.textRecent) })
        val names = recommended.itemViews().map { it.text(R.id.textViewRecommendedName) }
        assertEquals(listOf("Chicken Dum Biryani", "Butter Chicken", "Tandoori Chicken", "Paneer Butter Masala",
            "Chicken 65", "Chicken Biryani Bucket"), names)
        recommended.itemViews()[1].performClick()
        activity.waitForDestination(R.id.productDetails)
        // The second recommended row, Butter Chicken, opens details with id "230".
        assertEquals("230", activity.navController().currentBackStackEntry!!.arguments!!.getString("id"))
    }

    @Test
    fun aLateAnswerForALongerQueryLeavesTheShortQuerysRows() {
        val activity = openSearch()
        // The server answers "bir" only after the query is back to two letters.
        synchronized(server.state) { listOf("bir", "bi").forEach { activity.search(it) } }
        settle()
        // The late answer must not bring the results list back over the short query's rows.
        assertEquals(View.GONE, activity.list(R.id.recyclerViewSearchResult).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<Group>(R.id.groupRecommendedSearch).visibility)
    }

    @Test
    fun aResultOpenedWhileTheNextQueryIsPendingAndBackSearchesAgain() {
        val activity = openSearch()
        // First waits for results of "bir", so that a row exists to tap.
        val results = activity.resultsOf("bir")
        synchronized(server.state) {
            activity.search("biryani b")
            // The tap comes before the server answers "biryani b", so the details screen opens
            // while that search is pending.
            results.itemViews()[0].performClick()
            activity.waitForDestination(R.id.productDetails)
        }
        settle()
        activity.onBackPressed()
        activity.waitForDestination(R.id.searchFragment)
        // Coming back searches again, and the pending query yields 2 results.
        assertEquals(2, activity.resultsOf("biryani b").adapter!!.itemCount)
    }

    @Test
    fun categoriesListTheServersCategoriesFilterAndOpenTheProductList() {
        logIn()
        val activity = launchMain()
        // Setting selectedItemId works as tapping the tab, and switches to the categories
        // destination.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_dashboard
        activity.waitForDestination(R.id.navigation_dashboard)
        val list = activity.list(R.id.recyclerViewCategories)
        waitUntil("categories") { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(34, list.adapter!!.itemCount)
        assertEquals("Biryani item", list.itemViews()[0].text(R.id.textViewCategoriesName))

        // The upper-case filter still matches the three noodle categories, so the filter ignores
        // letter case.
        activity.findViewById<AppCompatEditText>(R.id.editSearch).setText("NOODLES")
        waitUntil("filtered categories") { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("Egg Noodles", "Veg Noodles", "Non-veg Noodles"),
            list.itemViews().map { it.text(R.id.textViewCategoriesName) })
        list.itemViews()[1].performClick()
        activity.waitForDestination(R.id.productFragment)
        val args = activity.navController().currentBackStackEntry!!.arguments!!
        // The tapped row passes its category id and its name as the list screen's arguments.
        assertEquals("74", args.getString("id"))
        assertEquals("Veg Noodles", args.getString("productName"))
    }

    @Test
    fun categoriesCartButtonOpensTheCart() {
        logIn()
        val activity = launchMain()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_dashboard
        activity.waitForDestination(R.id.navigation_dashboard)
        activity.clickView(R.id.layoutCart)
        activity.waitForDestination(R.id.cartFragment)
    }

    @Test
    fun seeAllOpensTheTopPicksAndATapOpensTheDetails() {
        logIn()
        val activity = launchMain()
        // Waits for Home's top picks before tapping See All.
        waitUntil("top picks") { (activity.list(R.id.recyclerViewTopPick).adapter?.itemCount ?: 0) > 0 }
        activity.clickView(R.id.textViewTopPickButton)
        activity.waitForDestination(R.id.topPickFragment)
        assertEquals("Top Picks", activity.textViewActionBarName.text.toString())
        val list = activity.list(R.id.recyclerViewTopPickList)
        // The expected count and first name come from the server's featured list, read under its
        // lock.
        val featured = synchronized(server.state) { server.state.featured.toList() }
        assertEquals(featured.size, list.adapter!!.itemCount)
        val first = list.itemViews()[0]
        assertEquals(synchronized(server.state) { server.state.products[featured[0]]!!.get("name").asString },
            first.text(R.id.textViewMainCourseItemName))
        first.performClick()
        activity.waitForDestination(R.id.productDetails)
        assertEquals(featured[0].toString(), activity.navController().currentBackStackEntry!!.arguments!!.getString("id"))
    }

    @Test
    fun topPicksCartButtonOpensTheCart() {
        logIn()
        val activity = launchMain()
        waitUntil("top picks") { (activity.list(R.id.recyclerViewTopPick).adapter?.itemCount ?: 0) > 0 }
        activity.clickView(R.id.textViewTopPickButton)
        activity.waitForDestination(R.id.topPickFragment)
        activity.clickView(R.id.layoutCart)
        activity.waitForDestination(R.id.cartFragment)
    }

    @Test
    fun theDrawersGalleryShowsSixPlaceholderImagesInAStaggeredGrid() {
        // No login: these drawer screens load without a logged-in user.
        val activity = launchMain()
        activity.clickView(R.id.textViewGallery)
        activity.waitForDestination(R.id.galleyFragment)
        val gallery = activity.list(R.id.recyclerViewGallery)
        assertTrue(gallery.layoutManager is StaggeredGridLayoutManager)
        // The gallery shows six items, and all six have item views.
        assertEquals(6, gallery.adapter!!.itemCount)
        assertEquals(6, gallery.itemViews().size)
    }

    @Test
    fun theDrawersNotificationsInviteFriendsAndPaymentsOpenTheirScreens() {
        val activity = launchMain()
        // Each entry opens in turn, without going back, to a screen whose root view is a TextView
        // holding the given string.
        listOf(
            Triple(R.id.layoutNotification, R.id.notificationFragment, R.string.home_no_notifications),
            Triple(R.id.layoutOthersInviteFriends, R.id.inviteFriendsFragment, R.string.home_invite_text),
            Triple(R.id.layoutPayments, R.id.paymentInfoFragment, R.string.home_payment_info_text)
        ).forEach { (entry, destination, text) ->
            activity.clickView(entry)
            activity.waitForDestination(destination)
            assertEquals(activity.getString(text), (activity.currentFragment().view as TextView).text.toString())
        }
        // Payments was opened last, so its name is the one left in the action bar.
        assertEquals("Payments", activity.textViewActionBarName.text.toString())
    }
}
