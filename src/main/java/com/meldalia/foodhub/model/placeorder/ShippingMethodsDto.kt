/*
 * Holds the shipping_methods array and is Serializable like its ShippingMethods items, so the
 * whole list can be written to a Bundle.
 */
package com.meldalia.foodhub.model.placeorder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShippingMethodsDto(
    @Expose @SerializedName("shipping_methods") val shippingMethods: List<ShippingMethods>?
) : Serializable
