/*
 * Gson fills this nested category image from the JSON keys "src" and "attachment".
 */
package com.meldalia.foodhub.model.categories

import com.google.gson.annotations.SerializedName

data class CategoriesListImage(
    @field:SerializedName("src")
     val src: String,

    @field:SerializedName("attachment")
    val attachment: String
)
