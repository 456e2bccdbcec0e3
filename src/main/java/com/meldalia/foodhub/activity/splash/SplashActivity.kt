/*
 * Plays a bundled splash video for two seconds, then opens either the welcome screen or the main
 * screen depending on an id stored in PrefManager. onCreate turns on crash reporting and starts
 * the video, then posts a delayed task to the main thread. That task stops playback, starts the
 * chosen activity and finishes this one, so Back does not return to the splash. onDestroy stops
 * playback again in case the activity is destroyed before the delay ends.
 */
package com.meldalia.foodhub.activity.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.activity.WelcomeActivity
import com.meldalia.foodhub.utils.PrefManager

class SplashActivity : AppCompatActivity() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private val SPLASH_TIME_OUT:Long = 2000 // 2 sec
    private lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        firebaseAnalytics = Firebase.analytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        val uri = Uri.parse(
            "android.resource://"
                .plus(packageName)
                    + "/"
                    + R.raw.splash_video)
        findViewById<VideoView>(R.id.video_app_intro).setVideoURI(uri)
        findViewById<VideoView>(R.id.video_app_intro).start()

        prefManager = PrefManager(this)

        Handler().postDelayed({
            findViewById<VideoView>(R.id.video_app_intro).stopPlayback()
            // An id of 0 is treated as no stored user and leads to the welcome flow; any other
            // value goes straight to the main screen.
            if(prefManager.id == 0) {
                startActivity(
                    Intent(
                        this,
                        WelcomeActivity::class.java
                    )
                )
            } else {
                startActivity(
                    Intent(
                        this,
                        MainActivity::class.java
                    )
                )
            }
            finish()
        }, SPLASH_TIME_OUT)
    }

    override fun onDestroy() {
        findViewById<VideoView>(R.id.video_app_intro).stopPlayback()
        super.onDestroy()

    }
}
