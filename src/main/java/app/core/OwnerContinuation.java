/*
 * Carries GamePackDownloader.installEncryptedPack's state across suspensions. invokeSuspend stores
 * the resumed value, sets the sign bit of suspendFlags, then calls installEncryptedPack again with
 * null arguments and this object.
 */
package app.core;

import java.io.File;

public final class OwnerContinuation extends ContinuationBase {
    public final GamePackDownloader owner;
    public long length;
    public String path;
    public String tag;
    public DownloadPack request;
    public int suspendFlags;
    public DeviceAuthRepository callback;
    public File cacheFile;
    public long startOffset;
    public Object result;
    public GameRemoteSource source;
    public EditorWriter response;

    public OwnerContinuation(GamePackDownloader owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        suspendFlags |= Integer.MIN_VALUE;
        return owner.installEncryptedPack(null, null, null, this);
    }
}
