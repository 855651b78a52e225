/*
 * Immutable overlay state that pairs an OverlayKind with a LaunchStage for the button. It also
 * holds a progress value, a flag for showing the progress label, and a DownloadMode label. equals
 * compares every field, and enums are compared by identity.
 */
package app.core;

public final class OverlayState {
  public final int progress;
  public final OverlayKind kind;
  public final LaunchStage buttonMode;
  public final boolean showProgressLabel;
  public final DownloadMode loadingLabel;

  // flags bit 2 picks the default button mode, bit 4 the default progress
  public OverlayState(OverlayKind overlayKind, int progress, int flags) {
    // Example: flags 6 gives START_GAME with progress 0, and flags 0 gives STARTING with the given
    // progress. Both leave the label hidden and the mode set to Download.
    this(overlayKind, (flags & 2) != 0 ? LaunchStage.START_GAME : LaunchStage.STARTING, (flags & 4) != 0 ? 0 : progress, false, DownloadMode.Download);
  }

  @Override // java.lang.Object
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof OverlayState)) {
      return false;
    }
    OverlayState overlayState = (OverlayState) obj;
    if (kind != overlayState.kind) {
      return false;
    }
    if (buttonMode != overlayState.buttonMode) {
      return false;
    }
    if (progress != overlayState.progress) {
      return false;
    }
    if (showProgressLabel != overlayState.showProgressLabel) {
      return false;
    }
    return loadingLabel == overlayState.loadingLabel;
  }

  @Override // java.lang.Object
  public final int hashCode() {
    // Enum hash codes are identity-based, so this value is stable only within one process run and
    // should not be persisted.
    return loadingLabel.hashCode() + ((((((buttonMode.hashCode() + (kind.hashCode() * 31)) * 31) + progress) * 31) + (showProgressLabel ? 1231 : 1237)) * 31);
  }

  @Override // java.lang.Object
  public final String toString() {
    return "Overlay(kind=" + kind + ", buttonMode=" + buttonMode + ", progress=" + progress + ", showProgressLabel=" + showProgressLabel + ", loadingLabel=" + loadingLabel + ')';
  }

  /**
   * Nothing is null-checked, but hashCode calls hashCode on kind, buttonMode and loadingLabel, so
   * all three must be set.
   */
  public OverlayState(OverlayKind overlayKind, LaunchStage launchStage, int progress, boolean showProgressLabel, DownloadMode downloadMode) {
    kind = overlayKind;
    buttonMode = launchStage;
    this.progress = progress;
    this.showProgressLabel = showProgressLabel;
    loadingLabel = downloadMode;
  }
}
