/*
 * Waits until the exit dialog's image request finishes, whether it succeeds or fails, and only
 * then lets the user act on the dialog.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Image of the exit-confirm dialog: the hidden button row is shown and the confirm button focused
 * once the image is ready, or at once when it fails to load.
 */
public final class ExitImageListener implements RequestListener<Drawable> {
    public final DialogWrapper popup;
    public final int kind;
    public final ExitConfirmBinding binding;

    public ExitImageListener(DialogWrapper popup, int kind, ExitConfirmBinding binding) {
        this.popup = popup;
        this.kind = kind;
        this.binding = binding;
    }

    /**
     * Runs later through post. The isAttached check skips the reveal when the popup closed while
     * the image loaded, so focus is never requested on a dialog that is gone.
     */
    private void revealButtons() {
        if (popup.isAttached()) {
            binding.buttonRow.setVisibility(View.VISIBLE);
            binding.confirmButton.requestFocus();
        }
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A failed image still reveals the buttons, so the dialog is never left without a way out.
        // Returning false keeps Glide's own failure handling.
        binding.buttonRow.post(this::revealButtons);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        // Returning false lets Glide put the drawable into the target itself. The posted reveal
        // runs after that.
        binding.buttonRow.post(this::revealButtons);
        return false;
    }
}
