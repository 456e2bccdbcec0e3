package com.meldalia.foodhub.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProductList(
    @Expose @SerializedName("product_id") val productId: Int,
    @Expose @SerializedName("product_name") val productName: String?,
    @Expose @SerializedName("product_price") val productPrice: Float?,
    @Expose @SerializedName("images") val image: List<ProductListImage>?
) {
    /** Set on the phone when the product is in the customer's wishlist. */
    var isWishList: Boolean = false
}
