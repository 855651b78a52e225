package app.core

/**
 * A failed server call as the play-time reporting sees it: the server code and reason, and the
 * Retry-After delay in seconds when the server sent one.
 */
class HttpException(
    val code: Int,
    val reason: String,
    val retryAfterSeconds: Long?,
    cause: Throwable?,
) : Exception("http error $code: $reason", cause)
