/*
 * The bestsellers answer: its products list, which may be null.
 */
package com.meldalia.foodhub.model.bestsellers

import com.google.gson.annotations.SerializedName

data class Bestsellers(
    @SerializedName("products")
    val products: List<BestsellersList>?
)
