package app.core

/** Where the splash is in its launch: before authentication, during it, or done. */
enum class LoadStatus { Initial, Loading, Completed }

/**
 * What the splash screen shows: the launch phase and its progress (0..1), whether the launch got
 * past authentication, whether the privacy consent is being asked, and whether retry is offered.
 */
data class SplashUiState(
    val launchPhase: LoadStatus,
    val launchProgress: Float,
    val bootstrapped: Boolean,
    val showPrivacyPrompt: Boolean,
    val retryVisible: Boolean,
)
