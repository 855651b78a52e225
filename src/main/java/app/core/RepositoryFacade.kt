package app.core

/** The game detail page's view of the user's play rights. */
class RepositoryFacade(val repository: UserRightsManager) {
    /** The rights last stored, or null before the first fetch. */
    fun currentRights(): UserPlayRights? = repository.rightsStateFlow.value
}
