/*
 * Turns the Retrofit result of a checkout call into either an OrderDto for success or a JsonObject
 * for error, which ApiHandler's context builds from the error body text or from null.
 */
package com.meldalia.foodhub.api

import android.util.Log
import com.google.gson.JsonObject
import com.meldalia.foodhub.model.order.OrderDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckOutCallback(
    private val error: (JsonObject) -> Unit,
    private val success: (OrderDto) -> Unit,
    private val handler: ApiHandler
) : Callback<OrderDto> {
    override fun onResponse(call: Call<OrderDto>, response: Response<OrderDto>) {
        // Only status 200 counts as success; other codes, including other 2xx, reach error as a
        // JSON error object.
        if (response.isSuccessful && response.code() == 200) {
            run {
                // A 200 whose body is null calls neither lambda.
                response.body()?.let {
                    success(it)
                }
            }
        } else {
            error(handler.context.errorObject(response.errorBody()?.string()))
        }
    }

    override fun onFailure(call: Call<OrderDto>, t: Throwable) {
        Log.d("==================", "onfailuew $t")
        // Only uncanceled failures reach error, built from null since no body exists.
        if (!call.isCanceled) error(handler.context.errorObject(null))

    }
}
