package app.core;

/**
 * Two unrelated jobs, chosen by the constructor used. Kind 0 hands an adapter to a
 * GameLibraryFragment; kind 1 tells a renderer's listener that the first frame was rendered.
 */
public final class DispatchTask3 implements Runnable {
  public final int kind;
  public final long timeOffset;
  public final Object receiver;
  public final Object payload;

  public DispatchTask3(GameLibraryFragment receiver, long timeOffset, GameLibraryAdapter payload) {
    this.kind = 0;
    this.receiver = receiver;
    this.timeOffset = timeOffset;
    this.payload = payload;
  }

  public DispatchTask3(ErrorHandler receiver, Object payload, long timeOffset) {
    this.kind = 1;
    this.receiver = receiver;
    this.payload = payload;
    this.timeOffset = timeOffset;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0: {
        GameLibraryFragment fragment = (GameLibraryFragment) receiver;
        GameLibraryAdapter adapter = (GameLibraryAdapter) payload;
        // The pending task is cleared and the wait time is added even when the view is gone. The
        // adapter is applied only while binding exists.
        fragment.preinflateTask = null;
        fragment.gateWaitedMs += timeOffset;
        if (fragment.binding != null) fragment.applyAdapter(adapter);
        break;
      }
      default: {
        // The renderer's listener hears of the first rendered frame: payload is the output the
        // frame went to and timeOffset the render time in milliseconds.
        ((ErrorHandler) receiver).listener.onRenderedFirstFrame(payload, timeOffset);
        break;
      }
    }
  }
}
