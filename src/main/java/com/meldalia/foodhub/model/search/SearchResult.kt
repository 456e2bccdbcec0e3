/*
 * Holds one product from a Gson-parsed search response; the JSON images array maps to the singular
 * image property.
 */
package com.meldalia.foodhub.model.search

import com.google.gson.annotations.SerializedName
import com.meldalia.foodhub.model.product.ProductListImage

data class SearchResult (

    @SerializedName("name")
    val name: String,
    @SerializedName("price")
    val price: Float,
    @SerializedName("images")
    val image: List<ProductListImage>,
    @SerializedName("id")
    val id : Int
)
