/*
 * A suspend function that pairs the controller state with the dongle state. The completion is
 * ignored, and an argument of another type throws ClassCastException at the cast.
 */
package app.core

import kotlin.coroutines.Continuation

/**
 * Combines the phone-gamepad connection state with the USB dongle state into the header's
 * controller status (Java callers pass a null completion).
 */
class FlowTask(@Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(controller: Any?, dongle: Any?): Any? =
        kotlin.Pair(controller as ControllerConnectionState, dongle as UsbDongleConnectionState)
}
