// Stand-in for Firebase Crashlytics, which reports crashes to Google's servers: it only keeps its switch.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    var collectionEnabled = false
        private set

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
