/*
 * Returns true only if refreshToken yields true within 15 seconds.
 */
package app.core

import kotlinx.coroutines.withTimeoutOrNull

private suspend fun TokenRefresher.waitForSync(): Boolean {
    return withTimeoutOrNull(15_000L) {
        refreshToken()
    } == true
}
