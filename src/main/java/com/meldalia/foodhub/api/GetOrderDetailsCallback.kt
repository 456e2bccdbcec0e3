package com.meldalia.foodhub.api

import android.util.Log
import com.meldalia.foodhub.model.order.OrderDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetOrderDetailsCallback(
    private val error: (String) -> Unit,
    private val success: (OrderDto) -> Unit,
    private val handler: ApiHandler
) : Callback<OrderDto> {
    override fun onResponse(call: Call<OrderDto>, response: Response<OrderDto>) {
        // Only 200 reaches success; a 200 without a body calls neither lambda.
        if (response.isSuccessful && response.code() == 200) {
            run {
                response.body()?.let {
                    success(it)
                }
            }
        } else {
            // The screens read error as the server's JSON error text, so an empty or non-JSON
            // body is handed on in that shape too.
            error(handler.context.errorObject(response.errorBody()?.string()).toString())
        }
    }

    override fun onFailure(call: Call<OrderDto>, t: Throwable) {
        Log.d("==================", "onfailuew $t")
        if (!call.isCanceled) error(handler.context.errorObject(null).toString())

    }
}
