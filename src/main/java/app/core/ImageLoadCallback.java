/*
 * Reads the presenter's key fields when invoked, not when created, so a card rebound after the
 * load began makes invoke return false.
 */
package app.core;

/**
 * Checks, when a posted image load runs, that a phone-control card still shows the card it was
 * started for: kind 0 compares the poster key with the card key, any other kind the logo key with
 * "logo:" plus the card key.
 */
public final class ImageLoadCallback implements Task {
    public final int kind;
    public final PanelPresenter holder;
    public final String cardKey;

    public ImageLoadCallback(PanelPresenter holder, String cardKey, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.cardKey = cardKey;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 0) {
            return ObjectUtils.areEqual(this.holder.posterKey, this.cardKey);
        }
        // Example: cardKey abc matches only when logoKey is "logo:abc", and a null logoKey never
        // matches.
        return ObjectUtils.areEqual(this.holder.logoKey, "logo:".concat(this.cardKey));
    }
}
