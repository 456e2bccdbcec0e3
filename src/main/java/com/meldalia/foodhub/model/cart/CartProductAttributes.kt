/*
 * Describes one selected attribute of a cart product, deserialized by Gson from snake_case keys.
 */
package com.meldalia.foodhub.model.cart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable so instances can go through Java serialization; every property is a
 * String or Int, and both of those are serializable themselves.
 */
data class CartProductAttributes(

    @Expose
    @SerializedName("value")
    val value : String,

    @Expose
    @SerializedName("attribute_name")
    val attribute_name : String,

    @Expose
    @SerializedName("attribute_value")
    val attribute_value : String,

    @Expose
    @SerializedName("picture_id")
    val picture_id: Int,

    @Expose
    @SerializedName("color_squares_rgb")
    val color_squares_rgb: String,

    @Expose
    @SerializedName("id")
    val id: Int

) : Serializable
