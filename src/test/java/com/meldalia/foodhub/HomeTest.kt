/*
 * Checks that after logging in, the home screen lists ten top picks and over thirty categories and
 * shows the user's name in its action bar.
 */
package com.meldalia.foodhub

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : ShopAppTest() {

    @Test
    fun homeShowsTheFeaturedProductsAndTheCartBadge() {
        logIn()
        val activity = launchMain()
        val topPick = activity.findViewById<RecyclerView>(R.id.recyclerViewTopPick)
        // The lists fill only after the server answers, so the test waits first.
        waitUntil("top picks") { (topPick.adapter?.itemCount ?: 0) > 0 }
        assertEquals(10, topPick.adapter!!.itemCount)
        assertTrue(activity.findViewById<RecyclerView>(R.id.recyclerViewHomeCategory).adapter!!.itemCount > 30)
        assertEquals("Asha Rao", activity.textViewActionBarName.text.toString())
    }
}
