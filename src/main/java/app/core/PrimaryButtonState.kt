package app.core

/**
 * The start button's look for one launch phase. mode defaults to STARTING for the Starting stage
 * and DOWNLOADING otherwise; progress is a percentage.
 */
data class PrimaryButtonState(
    val stage: PrimaryButtonStage,
    val mode: LaunchStage = if (stage == PrimaryButtonStage.Starting) LaunchStage.STARTING else LaunchStage.DOWNLOADING,
    val progress: Int = 0,
    val enabled: Boolean = true,
    val progressKind: ProgressKind = ProgressKind.Download,
)
