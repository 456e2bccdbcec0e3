/*
 * A customer record as the server sends it, with every field nullable. Serializable lets it be
 * written into a Bundle or Intent. After login, WelcomeActivity copies the id (0 when null),
 * username, names, email and phone into PrefManager.
 */
package com.meldalia.foodhub.model.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Customer(
    @Expose @SerializedName("first_name") val first_name: String?,
    @Expose @SerializedName("last_name") val last_name: String?,
    @Expose @SerializedName("username") val username: String?,
    @Expose @SerializedName("email") val email: String?,
    @Expose @SerializedName("phone_number") val phone_number: String?,
    @Expose @SerializedName("date_of_birth") val date_of_birth: String?,
    @Expose @SerializedName("gender") val gender: String?,
    @Expose @SerializedName("active") val active: Boolean?,
    @Expose @SerializedName("deleted") val deleted: Boolean?,
    @Expose @SerializedName("id") val id: Int?
) : Serializable
