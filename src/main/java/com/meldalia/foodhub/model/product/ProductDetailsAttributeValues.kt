/*
 * Maps one entry of the attribute_values JSON array of a ProductDetailsAttributes, taking each
 * JSON key verbatim through SerializedName. It is Serializable, so it can be serialized along with
 * the attribute that holds it.
 */
package com.meldalia.foodhub.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable with a null default, so Kotlin also emits a no-argument constructor,
 * and any key missing from the JSON leaves its property null. Only name is a var, so it alone can
 * be changed after parsing.
 */
data class ProductDetailsAttributeValues(
    @Expose @SerializedName(value = "type_id") val type_id: Int? = null,
    @Expose @SerializedName(value = "associated_product_id") val associated_product_id: Int? = null,
    @Expose @SerializedName(value = "name") var name: String? = null,
    @Expose @SerializedName(value = "color_squares_rgb") val color_squares_rgb: String? = null,
    @Expose @SerializedName(value = "image_squares_image") val image_squares_image: String? = null,
    @Expose @SerializedName(value = "price_adjustment") val price_adjustment: Float? = null,
    @Expose @SerializedName(value = "weight_adjustment") val weight_adjustment: Int? = null,
    @Expose @SerializedName(value = "cost") val cost: Int? = null,
    @Expose @SerializedName(value = "quantity") val quantity: Int? = null,
    @Expose @SerializedName(value = "is_pre_selected") val is_pre_selected: Boolean? = null,
    @Expose @SerializedName(value = "display_order") val display_order: String? = null,
    @Expose @SerializedName(value = "picture_id") val picture_id: Int? = null,
    @Expose @SerializedName(value = "product_image_id") val product_image_id: String? = null,
    @Expose @SerializedName(value = "type") val type: String? = null,
    @Expose @SerializedName(value = "id") val id: Int? = null,

    ) : Serializable
