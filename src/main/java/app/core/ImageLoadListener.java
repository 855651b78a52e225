/*
 * Glide listener with two modes chosen by constructor. Kind 1 uses host and binding to reveal the
 * upgrade popup's buttons whether the load succeeds or fails. Kind 2 only runs onLoaded on
 * success. Every callback returns false, so Glide still applies the result or error to the target
 * as usual.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Image of the upgrade popup (kind 1): once it is ready, or failed, the hidden button row is shown,
 * the confirm button focused and the display counted (the popup's show action).
 */
public final class ImageLoadListener implements RequestListener<Drawable> {
    public final ConfirmDialog host;
    public final int kind;
    public final UpgradeDialogBinding binding;
    public kotlin.jvm.functions.Function0<?> onLoaded;

    public ImageLoadListener(ConfirmDialog host, int kind, UpgradeDialogBinding binding) {
        this.host = host;
        this.kind = kind;
        this.binding = binding;
    }

    /** Kind 2: runs onLoaded once the image is ready. */
    public ImageLoadListener(kotlin.jvm.functions.Function0<?> onLoaded) {
        this.host = null;
        this.kind = 2;
        this.binding = null;
        this.onLoaded = onLoaded;
    }

    private void reveal() {
        // The posted reveal can run after the dialog has been detached, and a detached dialog is
        // left untouched.
        if (!host.isAttached()) {
            return;
        }
        binding.buttonRow.setVisibility(View.VISIBLE);
        binding.confirmButton.requestFocus();
        host.rightButton.invoke();
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Kind 2 ignores failures, so onLoaded runs only when the image is ready.
        if (kind == 2) {
            return false;
        }
        // Deferred to the button row's message queue, so the reveal runs after this callback has
        // returned.
        binding.buttonRow.post(this::reveal);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        if (kind == 2) {
            // onLoaded is set only by the kind 2 constructor, which is the only path reaching this
            // call.
            onLoaded.invoke();
            return false;
        }
        binding.buttonRow.post(this::reveal);
        return false;
    }
}
