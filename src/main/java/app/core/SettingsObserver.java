package app.core;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * On every change, re-reads the owner's setting and passes the new value to the owner.
 */
public final class SettingsObserver extends ContentObserver {
    public final AudioOwner owner;
    public final ContentResolver resolver;
    public final Uri uri;

    public SettingsObserver(AudioOwner audioOwner, Handler handler, ContentResolver contentResolver, Uri uri) {
        super(handler);
        this.owner = audioOwner;
        this.resolver = contentResolver;
        this.uri = uri;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        AudioOwner audioOwner = this.owner;
        // The capabilities are resolved again from the owner's context, attributes and routed
        // device. The resolver and uri fields of this observer are not consulted, and the
        // selfChange flag is ignored.
        audioOwner.onCapabilitiesChanged(AudioOwner.resolveCapabilities(audioOwner.context, audioOwner.attributes, audioOwner.routedDevice));
    }
}
