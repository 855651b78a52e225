/*
 * A suspend lambda object whose invoke ignores the scope and does nothing while the client is
 * connected. On disconnect it dismisses the prompt first, then replaces the shared snapshot and
 * logs. It returns Unit in both cases.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs on the no-controller scope when the game's bridge client comes or goes. When it has gone
 * ([clientConnected] false) the in-game no-controller session ends: the prompt is dismissed and
 * the session snapshot is reset.
 */
class ControlInstallTask(
    private val clientConnected: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (!clientConnected) {
            GameInputFacade.handleNoControllerPrompt(NoControllerPromptType.DISMISS, "", "")
            AppUtil.sharedState = NoControllerSessionSnapshot()
            AppUtil.logInfo("NO_CTRL_SESSION", "client disconnected, session reset")
        }
        return Unit
    }
}
