/*
 * Each value is one action from the launch screen for GameLaunchViewModel.onEvent. Start, Resume
 * and Cancel name a game, while the object events carry no data and apply to whatever launch is
 * current.
 */
package app.core

/** What the launch screen tells GameLaunchViewModel.onEvent. */
sealed interface LaunchEvent {
    /** Start (or restart) launching a game. */
    data class Start(val gameId: String, val source: String?, val gameName: String, val logoUrl: String) : LaunchEvent

    /** Pick up a download or install of the game left running; blank fields use the task's values. */
    data class Resume(val gameId: String, val source: String, val gameName: String, val logoUrl: String) : LaunchEvent

    /** Stop the launch of this game. */
    data class Cancel(val gameId: String) : LaunchEvent

    /** The screen went to the background. */
    data object Background : LaunchEvent

    /**
     * The back key was pressed on the launch screen. It carries no game id.
     */
    data object BackPressed : LaunchEvent

    /** Stop whatever launch is running. */
    data object CancelCurrent : LaunchEvent

    /**
     * The user dismissed the error shown on the launch screen.
     */
    data object DismissError : LaunchEvent

    /** The user came back from the game. */
    data object ReturnedFromGame : LaunchEvent
}
