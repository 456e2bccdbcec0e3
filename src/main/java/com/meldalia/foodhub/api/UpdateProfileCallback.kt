/*
 * Routes a profile update like the registration callback, but a successful body arrives as a
 * SignUpDto. error still gets a JsonObject from errorObject, and a 200 with no body calls neither.
 */
package com.meldalia.foodhub.api

import android.util.Log
import com.google.gson.JsonObject
import com.meldalia.foodhub.model.login.SignUpDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateProfileCallback(
    private val error: (JsonObject) -> Unit,
    private val success: (SignUpDto) -> Unit,
    private val handler: ApiHandler
) : Callback<SignUpDto> {
    override fun onResponse(call: Call<SignUpDto>, response: Response<SignUpDto>) {
        if (response.isSuccessful && response.code() == 200) {
            response.body()?.let { success(it) }
        } else {
            error(handler.context.errorObject(response.errorBody()?.string()))
        }
    }

    override fun onFailure(call: Call<SignUpDto>, t: Throwable) {
        Log.d("==================", "onfailuew $t")
        // Cancelled calls stay silent; any other failure gets errorObject's generic shape.
        if (!call.isCanceled) error(handler.context.errorObject(null))
    }
}
