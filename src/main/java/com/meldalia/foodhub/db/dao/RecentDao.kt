/*
 * Room DAO for the recents table. Insert overwrites any conflicting row. The list query returns
 * rows ordered by id as LiveData that emits again when the table changes. Clear deletes every row.
 */
package com.meldalia.foodhub.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.meldalia.foodhub.model.recent.Recent

@Dao
abstract class RecentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(recent: Recent)

    @Query("SELECT * FROM recents ORDER BY id ASC")
    abstract fun getLiveRecent(): LiveData<List<Recent>>

    @Query("DELETE FROM recents")
    abstract fun clear()
}
