/*
 * A pooled holder for a Bitmap that returns itself to its RequestPool when released.
 */
package app.core;

import android.graphics.Bitmap;

public final class BitmapRequest extends ReleasableResource {
  public Bitmap bitmap;
  public final RequestPool pool;

  public BitmapRequest(RequestPool pool) {
    this.pool = pool;
  }

  @Override
  public final void onRelease() {
    // Recycling hands this object back to the pool for reuse.
    this.pool.recycle(this);
  }
}
