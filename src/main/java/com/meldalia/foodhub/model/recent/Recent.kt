package com.meldalia.foodhub.model.recent

import java.util.Date

/**
 * Defaults updateAt to construction time; equality is by reference, not fields.
 */
class Recent (
    val id:Int,
    val name:String,
    val updateAt:Date = Date()
)
