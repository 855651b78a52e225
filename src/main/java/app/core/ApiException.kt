package app.core

import retrofit2.Response

/**
 * The app server answered, but not with `code == 200 && success` (or without data). [code] and
 * [reason] come from the response envelope; [response] is the HTTP response when one is at hand.
 */
class ApiException(
    val code: Int,
    val reason: String,
    val response: Response<*>? = null,
) : RuntimeException("api error $code: $reason")
