package com.meldalia.foodhub.model.bestsellers

import com.google.gson.annotations.SerializedName
import com.meldalia.foodhub.model.product.ProductListImage

data class BestsellersList(
    @SerializedName("name")
    val name: String,
    @SerializedName("price")
    val price: Float,
    @SerializedName("images")
    val image: List<ProductListImage>,
    @SerializedName("id")
    val id: Int
)
