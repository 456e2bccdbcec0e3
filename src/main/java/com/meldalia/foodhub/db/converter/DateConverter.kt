/*
 * Lets Room store Date fields as epoch-millisecond Long columns and read them back, passing null
 * through unchanged in both directions.
 */
package com.meldalia.foodhub.db.converter

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(value) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
