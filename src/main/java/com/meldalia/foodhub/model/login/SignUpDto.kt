/*
 * Matches the message-and-responsemsg shape that errorObject builds, with ResponseResult nested
 * under responsemsg.
 */
package com.meldalia.foodhub.model.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SignUpDto(
    @Expose @SerializedName("message") val message: String?,
    @Expose @SerializedName("responsemsg") val responsemsg: ResponseMsg?
) {
    data class ResponseMsg(
        @Expose @SerializedName("ResponseResult") val responseResult: String?
    )
}
