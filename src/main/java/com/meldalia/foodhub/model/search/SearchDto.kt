/*
 * Gson-mapped search response whose products array becomes a list of SearchResult.
 */
package com.meldalia.foodhub.model.search

import com.google.gson.annotations.SerializedName

data class SearchDto (
    @SerializedName("products")
    val products: List<SearchResult>
)
