/*
 * An Exception subclass that carries a Kind together with a message and an optional cause. kind is
 * a JVM field, so Java callers read it directly and need no getter.
 */
package app.core

/**
 * The installed game cannot be handed to the game runtime. [kind] says which check failed; the
 * launch failure report turns its ordinal into codes 5101 to 5104.
 */
class RuntimeLoadException(
    @JvmField val kind: Kind,
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause) {

    /**
     * The declaration order is the ordinal that becomes the failure code, so reordering or
     * inserting a constant changes the codes reported.
     */
    enum class Kind {
        /** No installed version with files was found for the game. */
        NotInstalled,

        /** The installed version is not the one the launch was prepared for. */
        VersionMismatch,

        /** Files of the installed version have gone missing. */
        MissingRuntimeFiles,

        /** No activity on this device takes the game's start intent. */
        LaunchTarget,
    }
}
