package com.meldalia.foodhub.api

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.meldalia.foodhub.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands a 200 answer's body to success; any other answer's error body (or, without one, the
 * generic error text) and a failed call's error text go to error. A cancelled call reaches
 * neither: the screen that cancelled it is gone.
 */
open class ResultCallback<T>(
    private val success: (it: T) -> Unit,
    private val error: (string: String) -> Unit,
    private val handler: ApiHandler
) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        if (response.code() == 200 && body != null) {
            success(body)
        } else {
            error(response.errorBody()?.string() ?: handler.context.getString(R.string.error_msg))
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        if (!call.isCanceled) error(handler.context.getString(R.string.error_msg))
    }
}

/**
 * An error body as the JSON object that the error handlers read. An empty or non-JSON body, or a
 * failed call (null), becomes the server's error shape with the generic error text.
 */
internal fun Context.errorObject(body: String?): JsonObject =
    try {
        Gson().fromJson(body, JsonObject::class.java)
    } catch (e: JsonParseException) {
        null
    } ?: JsonObject().apply {
        addProperty("message", "error")
        add("responsemsg", JsonObject().apply { addProperty("ResponseResult", getString(R.string.error_msg)) })
    }
