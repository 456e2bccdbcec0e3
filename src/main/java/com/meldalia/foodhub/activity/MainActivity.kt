/*
 * Frames every screen: a toolbar whose title and cart button fragments set through
 * setToolbarTitle, a drawer opened from the toolbar's home button, and a bottom navigation bar
 * bound to the nav host's controller. onCreate also starts analytics and maps and wires login and
 * logout to the welcome screen. It then asks the server once whether orders are allowed and writes
 * the answer into the globals allowOrderOrNot and allowOrderOrNotMSG. Permission results are
 * handed down to the nav host's fragments.
 */
package com.meldalia.foodhub.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.gms.maps.MapsInitializer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.meldalia.foodhub.R
import com.meldalia.foodhub.allowOrderOrNot
import com.meldalia.foodhub.allowOrderOrNotMSG
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.utils.CustomProgressDialog
import com.meldalia.foodhub.utils.PrefManager

/** Hosts the screens: toolbar with title and cart button, drawer, bottom navigation. */
class MainActivity : AppCompatActivity() {

    /**
     * Both are set at the start of onCreate; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var customProgressDialog: CustomProgressDialog

    /**
     * Each view is looked up on first use, so none may be read before setContentView in onCreate,
     * or the lookup finds nothing.
     */
    val toolbar: Toolbar by lazy { findViewById(R.id.toolbar) }
    val drawerLayout: DrawerLayout by lazy { findViewById(R.id.drawerLayout) }
    val textViewCartCount: TextView by lazy { findViewById(R.id.textViewCartCount) }
    val textViewActionBarName: TextView by lazy { findViewById(R.id.textViewActionBarName) }
    val textViewUserAddress: TextView by lazy { findViewById(R.id.textViewUserAddress) }
    val textViewEditProfile: View by lazy { findViewById(R.id.textViewEditProfile) }
    val groupUserInfo: View by lazy { findViewById(R.id.groupUserInfo) }
    val textViewLogin: View by lazy { findViewById(R.id.textViewLogin) }
    val layoutNotification: View by lazy { findViewById(R.id.layoutNotification) }
    val layoutOffer: View by lazy { findViewById(R.id.layoutOffer) }
    val layoutSettings: View by lazy { findViewById(R.id.layoutSettings) }
    val layoutPayments: View by lazy { findViewById(R.id.layoutPayments) }
    val layoutYourOrder: View by lazy { findViewById(R.id.layoutYourOrder) }
    val layoutFoodCaterings: View by lazy { findViewById(R.id.layoutFoodCaterings) }
    val layoutFoodEvents: View by lazy { findViewById(R.id.layoutFoodEvents) }
    val imageViewUserProfile: View by lazy { findViewById(R.id.imageViewUserProfile) }
    val layoutOthersCoupons: View by lazy { findViewById(R.id.layoutOthersCoupons) }
    val layoutOthersInviteFriends: View by lazy { findViewById(R.id.layoutOthersInviteFriends) }
    val textViewGallery: View by lazy { findViewById(R.id.textViewGallery) }
    val layoutChangeAddress: View by lazy { findViewById(R.id.layoutChangeAddress) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        customProgressDialog = CustomProgressDialog(this)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        // The built-in title is hidden because the title goes into textViewActionBarName; the up
        // arrow is kept only so it can open the drawer.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Initialized here so that map screens shown later can use the Maps API.
        MapsInitializer.initialize(this)

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Tapping a bottom item navigates the controller, and the selected item follows the
        // current destination.
        NavigationUI.setupWithNavController(
            findViewById<BottomNavigationView>(R.id.bottomNavigationView), navHost.navController
        )

        textViewLogin.setOnClickListener { openWelcome() }
        findViewById<View>(R.id.textViewLogOut).setOnClickListener {
            // Whatever PrefManager stores is cleared before the welcome screen opens.
            PrefManager(this).clear()
            openWelcome()
        }

        // Missing fields fall back to allowing orders with no message; if no answer arrives, the
        // globals keep their initial true and empty values.
        ApiHandler(this).orderAllow {
            allowOrderOrNot = it.allowOrder ?: true
            allowOrderOrNotMSG = it.message ?: ""
        }
    }

    private fun openWelcome() {
        // finish removes this activity, so Back from the welcome screen does not return here.
        startActivity(Intent(this, WelcomeActivity::class.java))
        finish()
    }

    /** Hands a permission answer on to the screens shown, which asked for it through this activity. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // super runs first; then every fragment in the nav host's child manager gets the result,
        // whether it asked or not, so each must check requestCode.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button enabled in onCreate opens the drawer instead of navigating up; every
        // other item goes to the default handling.
        if (item.itemId == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
