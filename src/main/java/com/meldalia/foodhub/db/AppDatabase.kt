package com.meldalia.foodhub.db

import androidx.lifecycle.LiveData
import com.meldalia.foodhub.model.recent.Recent

class AppDatabase private constructor( private val dbHelper: DbHelper) {
    fun saveOrder(key: Recent) {
        dbHelper.recentDao().insert(key)
    }

    fun getOrderList(): LiveData<List<Recent>> {
        return dbHelper.recentDao().getLiveRecent()
    }

    fun clear() {
        dbHelper.recentDao().clear()
    }

    companion object {
        fun init(foodXMe: DbHelper): AppDatabase {
            return AppDatabase(
                foodXMe
            )
        }
    }
}
