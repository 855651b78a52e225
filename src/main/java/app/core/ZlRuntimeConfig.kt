package app.core

/**
 * The runtime config the client is installed with. Its values live in GlassStrokeHelper's static
 * fields (lastValue = app id); they are empty until installed.
 */
object ZlRuntimeConfig {
    /** App id sent with every resource request; "" while no config is installed. */
    @JvmStatic
    val APP_ID: String
        get() = GlassStrokeHelper.lastValue
}
