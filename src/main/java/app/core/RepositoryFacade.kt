/*
 * Wraps the user rights manager for the detail page. When built with the two-argument constructor,
 * it also forwards connect-URL requests to a ConnectQrUrlProvider. currentRights reads the present
 * value of the rights StateFlow without suspending.
 */
package app.core

/**
 * The game detail page's view of the user's play rights. Built with a [ConnectQrUrlProvider] it
 * also serves the device-auth connect URL (AppGraph.connectQrUrlProvider).
 */
class RepositoryFacade(val repository: UserRightsManager) {
    /** Source of the connect URL; null for the plain rights view. */
    var connectUrls: ConnectQrUrlProvider? = null

    /**
     * Runs the primary constructor first and then sets the URL source, so a facade built this way
     * starts with a URL source.
     */
    constructor(connectUrls: ConnectQrUrlProvider, repository: UserRightsManager) : this(repository) {
        this.connectUrls = connectUrls
    }

    /** The device-auth connect URL; throws when this facade was built without a URL source. */
    suspend fun fetchConnectQrUrl(): String? =
        checkNotNull(connectUrls) { "no connect URL source" }.fetchConnectQrUrl()

    /** Same as [fetchConnectQrUrl], read as a plain value. */
    suspend fun readSuspending(): Any? = fetchConnectQrUrl()

    /** The rights last stored, or null before the first fetch. */
    fun currentRights(): UserPlayRights? = repository.rightsStateFlow.value
}
