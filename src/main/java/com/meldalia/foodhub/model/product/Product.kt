/*
 * Holds a JSON response whose product_category_mappings array becomes products, left null when
 * that key is absent.
 */
package com.meldalia.foodhub.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Product(
    @Expose @SerializedName(value = "message") val message: String,
    @Expose @SerializedName(value = "product_category_mappings") val products: List<ProductList>?,
)
