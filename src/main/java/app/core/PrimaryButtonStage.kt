package app.core

/** How the detail start button follows the launch: hand back to the promo state, loading, starting. */
enum class PrimaryButtonStage { HandOff, Loading, Starting }
