/*
 * Base registration hook that adds nothing unless a subclass overrides it.
 */
package app.core;

import android.content.Context;

import com.bumptech.glide.Glide;

public abstract class ComponentRegistrar {
    public void registerComponents(Context context, Glide glide, ComponentRegistry registry) {
    }
}
