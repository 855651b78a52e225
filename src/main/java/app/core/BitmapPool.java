/*
 * Pool of reusable bitmaps looked up by width, height and config, with calls to clear or trim the
 * memory it holds.
 */
package app.core;

import android.graphics.Bitmap;

public interface BitmapPool {
    void clearMemory();

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    void trimMemory(int level);
}
