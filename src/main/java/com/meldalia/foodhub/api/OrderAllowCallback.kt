/*
 * Passes each answer's body to config and skips null bodies; failures, cancelled ones included,
 * are ignored, so config may never run.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.model.alloworder.AllowOrder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderAllowCallback(
    private val config: (it: AllowOrder) -> Unit
) : Callback<AllowOrder> {
    override fun onResponse(call: Call<AllowOrder>, response: Response<AllowOrder>) {
        response.body()?.let { config(it) }
    }

    override fun onFailure(call: Call<AllowOrder>, t: Throwable) {}
}
