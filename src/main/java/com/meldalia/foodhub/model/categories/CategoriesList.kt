/*
 * Gson reads one category JSON object, with its name, id and nested image, into this class.
 */
package com.meldalia.foodhub.model.categories

import com.google.gson.annotations.SerializedName

data class CategoriesList(
    @field: SerializedName("name")
    val name: String,

    @field:SerializedName("image")
    val image: CategoriesListImage,

    @field:SerializedName("id")
    val id: String
)
