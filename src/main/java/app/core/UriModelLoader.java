package app.core;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.net.URL;

import app.core.jo1;
import app.core.ko1;

/**
 * Kind 0 turns String paths into a Uri for the delegate. Any other kind wraps a URL in UrlModel.
 */
public final class UriModelLoader implements ko1 {
    public final int kind;
    public final ko1 delegate;

    public UriModelLoader(ko1 delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final boolean a(Object model) {
        // Every model is accepted. Unusable input yields null from b.
        return true;
    }

    @Override
    public final jo1 b(Object model, int width, int height, LoadOptions options) {
        ko1 delegate = this.delegate;
        Uri uri;
        jo1 loadData;
        switch(this.kind) {
        default:
            URL url = (URL)model;
            loadData = delegate.b(new UrlModel(url), width, height, options);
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

            if(uri != null && delegate.a(uri)) {
                loadData = delegate.b(uri, width, height, options);
            }
        }

        return loadData;
    }
}
