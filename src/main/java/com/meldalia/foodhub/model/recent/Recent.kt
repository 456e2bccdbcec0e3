/*
 * Room entity for the recents table; updateAt defaults to construction time.
 */
package com.meldalia.foodhub.model.recent

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "recents")
class Recent (
    @PrimaryKey val id:Int,
    val name:String,
    val updateAt:Date = Date()
)
