/*
 * Maps a response with a message and a nullable products list, and carries no Expose markers.
 */
package com.meldalia.foodhub.model.product

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProductDetailsDto(
    @SerializedName(value = "message") val message: String,
    @SerializedName(value = "products") val products: List<ProductDetailsModel>?,

    ) : Serializable
