package app.core

/** What the loading start button counts: the pack download or its unpacking. */
enum class ProgressKind { Download, Unpack }
