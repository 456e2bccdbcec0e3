/*
 * Passes a config request's body to config and ignores transport failures.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.model.Config
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetConfigCallback(
  private val config: (it: Config?) -> Unit
) : Callback<Config> {
  override fun onResponse(call: Call<Config>, response: Response<Config>) {
    // Retrofit gives non-2xx responses a null body, so config receives null for those.
    config(response.body())
  }

  override fun onFailure(call: Call<Config>, t: Throwable) {}
}
