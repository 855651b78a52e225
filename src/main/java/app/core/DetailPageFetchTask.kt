package app.core

/**
 * The tab is always DETAIL_PAGE, and only config.code is passed from the config.
 */
internal class DetailPageFetchTask(

    private val service: GameLaunchViewModel, private val pageKey: String, private val versionKey: String, private val localeCode: String, private val sessionToken: String, private val config: LaunchConfig, private val forceRefresh: Boolean) {

    suspend fun run() {
        GameLaunchViewModel.runLaunchGame(service, pageKey, GameListTab.DETAIL_PAGE, versionKey, localeCode, sessionToken, config.code, forceRefresh)
    }
}
