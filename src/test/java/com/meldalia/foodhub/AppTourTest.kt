/*
 * Walks through the app's start under Robolectric. The splash leads to the welcome screen, a
 * log-in with demo credentials starts the main activity, and the home screen and its open drawer
 * are captured. Robolectric only records the intent a screen starts, so the test builds each next
 * activity itself. The screenshot helper renders an activity's window into a PNG under
 * target/screenshots.
 */
package com.meldalia.foodhub

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.activity.WelcomeActivity
import com.meldalia.foodhub.activity.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The app's start as a user goes through it (README: mvn test -Dtest=AppTourTest), with screenshots. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTourTest : ShopAppTest() {

    /**
     * Measures and lays out the decor view at exactly 480 by 800 before drawing, so every
     * screenshot has the same size whatever the window's own size is.
     */
    private fun Activity.screenshot(name: String) {
        val root = window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val folder = File("target/screenshots").apply { mkdirs() }
        // PNG is lossless, so the quality argument of 100 has no effect; use closes the file
        // stream.
        File(folder, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun splashWelcomeLogInHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.screenshot("1-splash")
        // Advances the main looper by two seconds so that work the splash posted with a delay of
        // up to that long runs. The assertion then reads the intent Robolectric recorded.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.findViewById<EditText>(R.id.editTextLoginUser).setText("demo@foodhub.test")
        welcome.findViewById<EditText>(R.id.editTextLoginPassword).setText("demo123")
        welcome.screenshot("2-welcome")
        welcome.findViewById<View>(R.id.buttonLogin).performClick()
        // Polls because the log-in answer arrives later. The started intent is only recorded, so
        // MainActivity is built by hand below.
        waitUntil("log in") { shadowOf(welcome).nextStartedActivity != null }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val topPick = main.findViewById<RecyclerView>(R.id.recyclerViewTopPick)
        // Home is treated as loaded once its top-pick list holds at least one item.
        waitUntil("Home's top picks") { (topPick.adapter?.itemCount ?: 0) > 0 }
        main.screenshot("3-home")
        // false opens the drawer without animation, and idle runs pending work so the screenshot
        // shows the drawer fully open.
        main.drawerLayout.openDrawer(android.view.Gravity.START, false)
        idle()
        main.screenshot("4-drawer")
    }
}
