/*
 * Sends the outcome of a wish-list request to a success or an error lambda, both taking
 * JsonObject, with ApiHandler's context shaping error text into a JsonObject.
 */
package com.meldalia.foodhub.api

import android.util.Log
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddToWishListCallback(
    private val error: (JsonObject) -> Unit,
    private val success: (JsonObject) -> Unit,
    private val handler: ApiHandler
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // Only status 200 counts as success, so any other 2xx goes to error, and a 200 without a
        // body reaches neither lambda.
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
        // Transport failures reach the same JsonObject error lambda as HTTP errors.
        if (!call.isCanceled) error(handler.context.errorObject(null))

        Log.d("==================", "onfailuew $t")

    }
}
