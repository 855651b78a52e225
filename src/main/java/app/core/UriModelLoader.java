/*
 * Glide model loader that adapts a model to what its delegate accepts and returns the delegate's
 * LoadData, or null when no usable Uri results.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.net.URL;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * Kind 0 turns String paths into a Uri for the delegate. Any other kind wraps a URL in a GlideUrl.
 */
public final class UriModelLoader implements ModelLoader {
    public final int kind;
    public final ModelLoader delegate;

    public UriModelLoader(ModelLoader delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final boolean handles(Object model) {
        // Every model is accepted. Unusable input yields null from buildLoadData.
        return true;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        ModelLoader delegate = this.delegate;
        Uri uri;
        ModelLoader.LoadData loadData;
        switch(this.kind) {
        default:
            // Any kind but 0 casts the model to URL, so a model of another type throws
            // ClassCastException.
            URL url = (URL)model;
            loadData = delegate.buildLoadData(new GlideUrl(url), width, height, options);
            break;
        case 0:
            String path = (String)model;
            loadData = null;
            if(TextUtils.isEmpty(path)) {
                uri = null;
            } else if(path.charAt(0) == '/') {
                uri = Uri.fromFile(new File(path));
            } else {
                uri = Uri.parse(path);
                if(uri.getScheme() == null) {
                    uri = Uri.fromFile(new File(path));
                }
            }

            // The delegate is asked first, so a Uri it does not handle also gives null.
            if(uri != null && delegate.handles(uri)) {
                loadData = delegate.buildLoadData(uri, width, height, options);
            }
        }

        return loadData;
    }
}
