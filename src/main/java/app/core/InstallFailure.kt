package app.core

import java.io.IOException

/** A download or install step that failed with a launch error [code] (1001..5007). */
class InstallFailure(
    @JvmField val code: Int,
    message: String?,
    cause: Throwable? = null,
) : IOException(message, cause)
