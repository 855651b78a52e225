package com.mivivia.android.glide;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import app.core.ViewDispatcher;

import app.core.cy0;
import app.core.mw;
import app.core.n62;
import app.core.rh1;
import app.core.w9;

/**
 * 统一 Glide 内存配置，按是否低内存设备调整缓存大小与解码格式。
 */
public final class WpsGlideModule extends w9 {

    private static final String TAG = "WpsGlideModule";

    @Override
    public void applyOptions(Context context, cy0 builder) {
        boolean lowRam = isLowRamDevice(context);
        // Low-RAM devices get half a screen of memory cache and one screen of bitmap pool. Other
        // devices get one and two.
        float memoryScreens = lowRam ? 0.5f : 1.0f;
        float bitmapScreens = lowRam ? 1.0f : 2.0f;

        MemorySizeCalculator calculator =
                new MemorySizeCalculator.Builder(context)
                        .setMemoryCacheScreens(memoryScreens)
                        .setBitmapPoolScreens(bitmapScreens)
                        .build();

        // Both sizes are bytes the calculator derives from the display size and the screen counts
        // above.
        long memoryCacheSize = calculator.getMemoryCacheSize();
        long bitmapPoolSize = calculator.getBitmapPoolSize();

        builder.f = new LruResourceCache(memoryCacheSize);
        builder.d = new rh1(bitmapPoolSize);

        mw preferredConfig;
        // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, with no alpha. This halves
        // decoded bitmap memory on low-RAM devices.
        if (lowRam) {
            preferredConfig = mw.PREFER_RGB_565;
        } else {
            preferredConfig = mw.PREFER_ARGB_8888;
        }
        n62 baseOptions =
                (n62)
                        new n62().m(preferredConfig);
        builder.m = new ViewDispatcher(11, (n62) baseOptions.g());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide modules are not read from manifest meta-data.
        return false;
    }

    private static boolean isLowRamDevice(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as a normal-RAM device.
        return manager != null && manager.isLowRamDevice();
    }
}
