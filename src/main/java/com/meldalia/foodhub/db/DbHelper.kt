/*
 * Defines the Room database for the Recent table, and provideDbbHelper builds it and wraps it in
 * AppDatabase. The database file is named from the app_name string resource. Main-thread queries
 * are allowed, so insert and clear can run synchronously from UI code, while the list query is
 * observed through LiveData. Each call to provideDbbHelper builds a new database instance.
 */
package com.meldalia.foodhub.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.meldalia.foodhub.R
import com.meldalia.foodhub.db.converter.DateConverter
import com.meldalia.foodhub.db.dao.RecentDao
import com.meldalia.foodhub.model.recent.Recent

@Database(
    entities = [ Recent::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(DateConverter::class)
abstract class DbHelper : RoomDatabase() {

    companion object {
        fun provideDbbHelper(context: Context): AppDatabase {
            //initializing the db
            return AppDatabase.init(
                Room.databaseBuilder(
                    context, DbHelper::class.java, context.getString(R.string.app_name)
                ).allowMainThreadQueries().build()
            )
        }
    }

    abstract fun recentDao(): RecentDao
}
