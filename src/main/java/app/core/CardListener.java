package app.core;

import android.view.View;

/** Receives clicks on the media banners of a LobbyCardAdapter (kind 0). */
public interface CardListener {
    /** target is the view the preview grows from: the image for image banners, else the frame. */
    void onBannerClick(DescriptionItem item, View target);
}
