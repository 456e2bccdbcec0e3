/*
 * Delivers the ShippingMethodsDto of a request to success on status 200, and otherwise gives error
 * the error body text, which may be null.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.placeorder.ShippingMethodsDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetLimitCallback(
    private val success: (it: ShippingMethodsDto) -> Unit,
    private val error: (string: String?) -> Unit,
    private val handler: ApiHandler
) : Callback<ShippingMethodsDto> {
    override fun onResponse(call: Call<ShippingMethodsDto>, response: Response<ShippingMethodsDto>) {
        if (response.code() == 200) {
            // A 200 must carry a body here, as !! throws otherwise.
            success(response.body()!!)
        } else {
            error(response.errorBody()?.string())
        }
    }

    override fun onFailure(call: Call<ShippingMethodsDto>, t: Throwable) {
        // A canceled call stays silent.
        if (!call.isCanceled) error(handler.context.getString(R.string.error_msg))
    }
}
