/*
 * Delivers the discount-coupon list from a request to success on status 200, and gives error the
 * error body text, or the error_msg string on an uncanceled transport failure.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.coupon.DiscountCouponsDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetCouponsCallback(
    private val success: (it: List<DiscountCouponsDto>) -> Unit,
    private val error: (string: String?) -> Unit,
    private val handler: ApiHandler
) : Callback<List<DiscountCouponsDto>> {
    override fun onResponse(
        call: Call<List<DiscountCouponsDto>>,
        response: Response<List<DiscountCouponsDto>>
    ) {
        if (response.code() == 200) {
            // A 200 must carry a list body, as !! throws otherwise.
            success(response.body()!!)
        } else {
            error(response.errorBody()?.string())
        }
    }

    override fun onFailure(call: Call<List<DiscountCouponsDto>>, t: Throwable) {
        if (!call.isCanceled) error(handler.context.getString(R.string.error_msg))
    }
}
