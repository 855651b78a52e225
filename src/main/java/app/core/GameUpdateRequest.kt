package app.core

/** Update of a game in "my games" after its pack was downloaded: the name and icon to store. */
data class GameUpdateRequest(
    val gameId: String,
    val name: String,
    val iconUrl: String,
)
