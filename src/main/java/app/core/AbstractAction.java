package app.core;

import androidx.emoji2.text.EmojiCompat;

/**
 * A single action, run once EmojiCompat has finished loading; each subclass defines what execute
 * does.
 */
public abstract class AbstractAction extends EmojiCompat.InitCallback {
    public abstract void execute();

    @Override
    public void onInitialized() {
        execute();
    }
}
