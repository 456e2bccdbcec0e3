/*
 * Hands the Retrofit result of an address request to one of two JsonObject lambdas, and
 * ApiHandler's context turns error text into that JsonObject shape. Only status 200 reaches
 * success, and a 200 without a body calls neither lambda.
 */
package com.meldalia.foodhub.api

import android.util.Log
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddAddressCallback(
    private val error: (JsonObject) -> Unit,
    private val success: (JsonObject) -> Unit,
    private val handler: ApiHandler
) :
    Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (response.isSuccessful && response.code() == 200) {
            run {
                response.body()?.let {
                    success(it)
                }
            }
        } else {
            error(handler.context.errorObject(response.errorBody()?.string()))
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.d("==================", "onfailuew $t")
        // A canceled call stays silent.
        if (!call.isCanceled) error(handler.context.errorObject(null))

    }
}
