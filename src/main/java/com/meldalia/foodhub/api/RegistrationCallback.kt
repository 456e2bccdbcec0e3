/*
 * Routes a registration answer as JSON. A 200 body goes to success and a 200 with no body calls
 * neither. Any other status goes to error, with its error body parsed by errorObject.
 */
package com.meldalia.foodhub.api

import android.util.Log
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegistrationCallback(
    private val error: (JsonObject) -> Unit,
    private val success: (JsonObject) -> Unit,
    private val handler: ApiHandler
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (response.isSuccessful && response.code() == 200) {
            response.body()?.let { success(it) }
        } else {
            error(handler.context.errorObject(response.errorBody()?.string()))
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.d("==================", "onfailuew $t")
        // Cancelled calls stay silent; any other failure gets errorObject's generic shape.
        if (!call.isCanceled) error(handler.context.errorObject(null))
    }
}
