package app.core

private suspend fun TokenRefresher.waitForSync(): Boolean {
    // Returns false after a 15-second timeout or any non-true result.
    return SupportUtils.withTimeoutOrNull(15_000L) {
        CompatUtils.runBlockingCoroutine {
            validPluginRegistry()
        }
    } == true
}
