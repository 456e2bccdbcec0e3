/*
 * One product image, holding only its src value, which may be null.
 */
package com.meldalia.foodhub.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProductListImage(
    @Expose @SerializedName("src") val src: String?
) : Serializable
