/*
 * A shipping method's name and fee, with the fee kept as text; RestaurantAddressDiff uses the name
 * as its identity.
 */
package com.meldalia.foodhub.model.placeorder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShippingMethods(
    @Expose @SerializedName("name") val name: String?,
    @Expose @SerializedName("fee") val fee: String?
) : Serializable
