/*
 * Carries everything a cover load needs across a post: the holder, the card identity, the image
 * URL, the adapter and the corner radius.
 */
package app.core;

/**
 * Posted load of a lobby game card's cover: runs LobbyCardAdapter.loadCardImage, which drops the
 * load when the holder was rebound meanwhile. Mode 0 is the first post from bind, mode 1 a
 * re-post while the image view was not yet attached.
 */
public final class CardImageRunnable implements Runnable {
    public final GameCardViewHolder holder;
    public final String cardIdentity;
    public final String imageUrl;
    public final LobbyCardAdapter adapter;
    public final int cornerRadius;
    public final int mode;

    public CardImageRunnable(GameCardViewHolder holder, String cardIdentity, String imageUrl, LobbyCardAdapter adapter,
            int cornerRadius, int mode) {
        this.holder = holder;
        this.cardIdentity = cardIdentity;
        this.imageUrl = imageUrl;
        this.adapter = adapter;
        this.cornerRadius = cornerRadius;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The values are those captured at post time; loadCardImage decides whether they still
        // match the holder.
        LobbyCardAdapter.loadCardImage(holder, cardIdentity, imageUrl, adapter, cornerRadius);
    }
}
