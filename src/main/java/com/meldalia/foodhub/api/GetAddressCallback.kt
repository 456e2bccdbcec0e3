/*
 * Hands a CustomerAddressDto from an address request to success on status 200, and otherwise hands
 * error the error body text, which may be null.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.address.CustomerAddressDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetAddressCallback(
    private val success: (it: CustomerAddressDto) -> Unit,
    private val error: (string: String?) -> Unit,
    private val handler: ApiHandler
) : Callback<CustomerAddressDto> {
    override fun onResponse(call: Call<CustomerAddressDto>, response: Response<CustomerAddressDto>) {
        if (response.code() == 200) {
            // A 200 must carry a body here, as !! throws otherwise.
            success(response.body()!!)
        } else {
            error(response.errorBody()?.string())
        }
    }

    override fun onFailure(call: Call<CustomerAddressDto>, t: Throwable) {
        // A canceled call reports nothing.
        if (!call.isCanceled) error(handler.context.getString(R.string.error_msg))
    }
}
