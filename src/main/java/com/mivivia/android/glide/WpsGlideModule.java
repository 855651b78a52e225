/*
 * Configures Glide's memory cache, bitmap pool and default decode format from whether the device
 * reports itself as low-RAM. MemorySizeCalculator derives both sizes from a number of screens,
 * which is halved on low-RAM devices. The same flag chooses 16-bit RGB_565 decoding over 32-bit
 * ARGB_8888.
 */
package com.mivivia.android.glide;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * 统一 Glide 内存配置，按是否低内存设备调整缓存大小与解码格式。
 */
public final class WpsGlideModule extends AppGlideModule {

    private static final String TAG = "WpsGlideModule";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        boolean lowRam = isLowRamDevice(context);
        // A screen here is the byte size of one full-screen ARGB bitmap. On a 1920x1080 display
        // that is 1920*1080*4 = 8,294,400 bytes, so a low-RAM device asks for about 4.1 MB of
        // memory cache and 8.3 MB of bitmap pool, before any limit the calculator applies.
        float memoryScreens = lowRam ? 0.5f : 1.0f;
        float bitmapScreens = lowRam ? 1.0f : 2.0f;

        MemorySizeCalculator calculator =
                new MemorySizeCalculator.Builder(context)
                        .setMemoryCacheScreens(memoryScreens)
                        .setBitmapPoolScreens(bitmapScreens)
                        .build();

        long memoryCacheSize = calculator.getMemoryCacheSize();
        long bitmapPoolSize = calculator.getBitmapPoolSize();

        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));

        DecodeFormat preferredConfig;
        if (lowRam) {
            preferredConfig = DecodeFormat.PREFER_RGB_565;
        } else {
            preferredConfig = DecodeFormat.PREFER_ARGB_8888;
        }
        RequestOptions baseOptions = new RequestOptions().format(preferredConfig);
        // These default options apply to every request. Hardware bitmaps are turned off in them,
        // so decoded pixels stay in ordinary memory rather than GPU-only memory.
        builder.setDefaultRequestOptions(baseOptions.disallowHardwareConfig());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from searching the manifest for declared modules.
        return false;
    }

    private static boolean isLowRamDevice(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null ActivityManager is treated as a normal device, which gives the larger sizes and
        // ARGB_8888.
        return manager != null && manager.isLowRamDevice();
    }
}
