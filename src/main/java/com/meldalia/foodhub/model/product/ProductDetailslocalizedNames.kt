/*
 * One localized name of a product, paired with the id of its language; either field may be
 * missing.
 */
package com.meldalia.foodhub.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProductDetailslocalizedNames(
    @Expose @SerializedName("language_id") val language_id: Int?,
    @Expose @SerializedName("localized_name") val localized_name: String?
) : Serializable
