/*
 * Gives callers a small front for the recents table, passing saves, the observed list and clearing
 * straight to the Room DAO. Instances can only be made through init, because the constructor is
 * private.
 */
package com.meldalia.foodhub.db

import androidx.lifecycle.LiveData
import com.meldalia.foodhub.model.recent.Recent

class AppDatabase private constructor( private val dbHelper: DbHelper) {
    fun saveRecent(recent: Recent) {
        dbHelper.recentDao().insert(recent)
    }

    fun getRecentList(): LiveData<List<Recent>> {
        return dbHelper.recentDao().getLiveRecent()
    }

    fun clear() {
        dbHelper.recentDao().clear()
    }

    companion object {
        fun init(dbHelper: DbHelper): AppDatabase {
            return AppDatabase(
                dbHelper
            )
        }
    }
}
