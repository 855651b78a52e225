/*
 * Glide RequestOptions whose equals is false for anything that is not a TypeSafeEquals, and
 * otherwise defers to RequestOptions.equals.
 */
package app.core;

import com.bumptech.glide.request.RequestOptions;

public class TypeSafeEquals extends RequestOptions {
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof TypeSafeEquals ? super.equals(obj) : false;
    }
}
