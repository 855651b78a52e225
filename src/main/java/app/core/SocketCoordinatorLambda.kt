/*
 * Fetches device auth first and then returns the config store's current value, so that read comes
 * after the fetch.
 */
package app.core

internal class SocketCoordinatorLambda(
    private val coordinator: DeviceAuthRepository,
    private val registry: DeviceConfigStore
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        coordinator.fetchDeviceAuth()
        return registry.current()
    }
}
