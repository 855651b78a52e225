package app.core

/**
 * The tab is always DETAIL_PAGE, and only the launch generation is passed from the token.
 */
internal class DetailPageFetchTask(

    private val service: GameLaunchViewModel, private val pageKey: String, private val versionKey: String, private val localeCode: String, private val sessionToken: String, private val config: LaunchToken, private val forceRefresh: Boolean) {

    suspend fun run() {
        GameLaunchViewModel.runLaunchGame(service, pageKey, GameListTab.DETAIL_PAGE, versionKey, localeCode, sessionToken, config.generation, forceRefresh)
    }
}
