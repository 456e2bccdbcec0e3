/*
 * Delivers a coupon request's SignUpDto to success, or error text to an error lambda that takes a
 * nullable String.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.login.SignUpDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApplyCouponCallback(
    private val success: (it: SignUpDto) -> Unit,
    private val error: (string: String?) -> Unit,
    private val handler: ApiHandler
) : Callback<SignUpDto> {
    override fun onResponse(call: Call<SignUpDto>, response: Response<SignUpDto>) {
        if (response.code() == 200) {
            // A 200 must carry a body here, as !! throws otherwise.
            success(response.body()!!)
        } else {
            error(response.errorBody()?.string())
        }
    }

    override fun onFailure(call: Call<SignUpDto>, t: Throwable) {
        // A canceled call reports nothing, and any other failure sends the generic error string.
        if (!call.isCanceled) error(handler.context.getString(R.string.error_msg))
    }
}
