/*
 * Defines a billing address record mapped to snake_case JSON keys through Gson and marked
 * Serializable. It holds contact names and numbers, country and state ids with their names, street
 * lines, creation time and id.
 */
package com.meldalia.foodhub.model.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BillingAddress(
    @Expose @SerializedName("first_name") val first_name: String?,
    @Expose @SerializedName("last_name") val last_name: String?,
    @Expose @SerializedName("email") val email: String?,
    @Expose @SerializedName("company") val company: String?,
    @Expose @SerializedName("country_id") val country_id: Int?,
    @Expose @SerializedName("country") val country: String?,
    @Expose @SerializedName("state_province_id") val state_province_id: Int?,

    @Expose @SerializedName("city") val city: String?,
    @Expose @SerializedName("address1") val address1: String?,
    @Expose @SerializedName("address2") val address2: String?,
    @Expose @SerializedName("zip_postal_code") val zip_postal_code: String?,
    @Expose @SerializedName("phone_number") val phone_number: String?,
    @Expose @SerializedName("fax_number") val fax_number: String?,
    @Expose @SerializedName("customer_attributes") var customer_attributes: String?,
    @Expose @SerializedName("created_on_utc") var created_on_utc: String?,
    @Expose @SerializedName("province") val province: String?,
    @Expose @SerializedName("id") var id: Int?) : Serializable

{

}
