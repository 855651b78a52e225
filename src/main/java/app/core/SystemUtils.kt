package app.core

/** Values shared between the lobby screens for the life of the process. */
object SystemUtils {

    /**
     * Catalog id of the game last started from the My Games grid; when the grid comes back,
     * focus returns to that game's card. Null until a game is started.
     */
    @JvmField
    @Volatile
    var currentAuthCode: String? = null
}
