/*
 * Chains several resource transformations into one. transform feeds each output into the next in
 * list order, and the disk cache key is built from every member in that same order, so reordering
 * the list changes both the result and the key.
 */
package app.core;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MultiTransformation implements ResourceTransformation {
    public final List transformations;

    /**
     * At least one transformation is required; an empty argument list fails with an
     * illegal-argument error.
     */
    public MultiTransformation(ResourceTransformation... transformationArr) {
        if (transformationArr.length != 0) {
            // The list is a fixed-size view over the given array.
            this.transformations = Arrays.asList(transformationArr);
            return;
        }
        Checks.illegalArgument("MultiTransformation must contain at least one Transformation");
        throw null;
    }

    @Override // app.core.ResourceTransformation
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        Iterator it = this.transformations.iterator();
        while (it.hasNext()) {
            ((ResourceTransformation) it.next()).updateDiskCacheKey(messageDigest);
        }
    }

    @Override // app.core.ResourceTransformation
    public final Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        Resource current = resource;
        Iterator it = this.transformations.iterator();
        while (it.hasNext()) {
            Resource transformed = ((ResourceTransformation) it.next()).transform(context, current, outWidth, outHeight);
            // Intermediate results are released once they have been replaced
            if (!(current == null || current.equals(resource) || current.equals(transformed))) {
                current.recycle();
            }
            current = transformed;
        }
        return current;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Equal only to another chain with equal transformations in the same order.
        if (obj instanceof MultiTransformation) {
            return this.transformations.equals(((MultiTransformation) obj).transformations);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.transformations.hashCode();
    }
}
