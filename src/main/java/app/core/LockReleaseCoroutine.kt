package app.core

/**
 * Runs a token refresh, then clears the owner's session callback while holding the pending-requests lock.
 */
internal class LockReleaseCoroutine(private val owner: TokenRefresher) {
    suspend fun run(): Boolean {
        val mutex = owner.pendingRequests
        return try {
            owner.refreshToken()
        } finally {
            // Taken only after the refresh returns or throws, so the refresh runs without this
            // lock.
            mutex.lock()
            try {
                owner.sessionCallback = null
            } finally {
                mutex.unlock(null)
            }
        }
    }
}
