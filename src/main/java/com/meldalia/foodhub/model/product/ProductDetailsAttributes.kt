/*
 * Maps one product attribute from JSON, including its nested attribute_values list, into a
 * Serializable object. Serializing it also serializes each nested value, which that class supports
 * by being Serializable as well.
 */
package com.meldalia.foodhub.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * These are non-null Kotlin types without defaults, but Gson does not check Kotlin nullability, so
 * a missing key leaves an object property null.
 */
data class ProductDetailsAttributes(
    @Expose @SerializedName(value = "product_attribute_id") val product_attribute_id: Int,
    @Expose @SerializedName(value = "product_attribute_name") val product_attribute_name: String,
    @Expose @SerializedName(value = "text_prompt") val text_prompt: String,
    @Expose @SerializedName(value = "is_required") val is_required: Boolean,
    @Expose @SerializedName(value = "attribute_control_type_id") val attribute_control_type_id: Int,
    @Expose @SerializedName(value = "display_order") val display_order: Int,
    @Expose @SerializedName(value = "default_value") val default_value: String,
    @Expose @SerializedName(value = "attribute_control_type_name") val attribute_control_type_name: String,
    @Expose @SerializedName(value = "attribute_values") val attribute_values: List<ProductDetailsAttributeValues>,
    @Expose @SerializedName(value = "id") val id: Int,
) : Serializable
