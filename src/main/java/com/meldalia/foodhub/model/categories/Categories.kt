/*
 * Maps the categories array onto category; @field: puts the name on the backing field that Gson
 * reads.
 */
package com.meldalia.foodhub.model.categories

import com.google.gson.annotations.SerializedName

data class Categories(
    @field:SerializedName("categories")
    val category: List<CategoriesList>?
)
