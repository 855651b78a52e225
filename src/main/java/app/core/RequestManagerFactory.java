/*
 * Plugs into Glide's RequestManagerRetriever as its RequestManagerFactory. It passes the Glide
 * instance, lifecycle, tree node and context straight to the RequestManager constructor, with no
 * caching or extra setup.
 */
package app.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Builds a new RequestManager from the given arguments on each call.
 */
public final class RequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public final RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new RequestManager(glide, lifecycle, treeNode, context);
    }
}
