/*
 * Wraps API responses in a status code, success flag, message and payload, and turns a failed
 * envelope into ApiException.
 */
package app.core

import com.google.gson.annotations.SerializedName

/** 统一响应包装：code / success / msg / data */
data class ZlResponse<T>(
    @SerializedName("code")    val code    : Int,
    @SerializedName("success") val success : Boolean,
    @SerializedName("msg")     val msg     : String?,
    @SerializedName("data")    val data    : T?,
) {
    fun checkSuccess() {
        if (code != 200 || !success) throw ApiException(code, msg ?: "unknown error")
    }
    fun getDataOrThrow(): T {
        // Unlike checkSuccess, a successful envelope with null data also throws here.
        if (code == 200 && success && data != null) return data
        throw ApiException(code, msg ?: "unknown error")
    }
}
