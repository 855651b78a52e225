/*
 * A suspendable body that does one of four jobs chosen by kind, casting receiver, context and
 * payload to different types per kind. Kind 0 turns a batch of my-games cache entries into rows
 * and inserts them through an ApiGateway. Kind 1 merges one entry into its stored row, or adds it,
 * and writes it back. Kind 2 launches a CoroutineTask in the scope it is given. Any other kind
 * shows a bitmap in an ImageView if the activity is still alive. Each invoke builds a fresh
 * instance through create and runs that instance's invokeSuspend.
 */
package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Coroutine body whose work is selected by {@code kind}.
 */
public final class CoroutineTask2 extends SuspendLambda implements SuspendFunction2 {
    public final int kind;
    public final Object context;
    public final Object payload;
    /**
     * Not final because the kind 2 constructor leaves it unset, and create later fills it with the
     * scope value.
     */
    public Object receiver;

    public CoroutineTask2(Object receiver, Object context,
                          Object payload, kotlin.coroutines.Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.receiver = receiver;
        this.context = context;
        this.payload = payload;
    }

    /**
     * Constructor used only for kind 2. receiver stays null here until create assigns it.
     */
    public CoroutineTask2(Activity activity, BesTvConfig appCtx,
                          kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.kind = 2;
        this.context = activity;
        this.payload = appCtx;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        kotlin.Unit done = kotlin.Unit.INSTANCE;
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) p1;
        kotlin.coroutines.Continuation cont = (kotlin.coroutines.Continuation) p2;
        // Kinds 0, 1 and 3 return Unit and discard what invokeSuspend returns. Only kind 2 returns
        // invokeSuspend's result, which is the value of its launch call.
        switch (kind) {
            case 0:
            {
                ((CoroutineTask2) create(scope, cont)).invokeSuspend(done);
                return done;
            }
            case 1:
            {
                ((CoroutineTask2) create(scope, cont)).invokeSuspend(done);
                return done;
            }
            case 2:
                return ((CoroutineTask2) create(scope, cont)).invokeSuspend(done);
            default:
            {
                ((CoroutineTask2) create(scope, cont)).invokeSuspend(done);
                return done;
            }
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Each kind copies its own three fields into a new instance bound to the given completion.
        // Only kind 2 uses value, storing it as receiver.
        switch (kind) {
            case 0:
                return new CoroutineTask2(
                        (List) receiver, (ViewDispatcher) context,
                        (String) payload, completion, 0);
            case 1:
                return new CoroutineTask2(
                        (MyGamesCacheEntry) receiver, (ViewDispatcher) context,
                        (String) payload, completion, 1);
            case 2:
            {
                CoroutineTask2 task = new CoroutineTask2(
                        (Activity) context, (BesTvConfig) payload, completion);
                task.receiver = value;
                return task;
            }
            default:
                return new CoroutineTask2(
                        (ActivityHost) receiver, (ApiGateway) context,
                        (Bitmap) payload, completion, 3);
        }
    }

    @Override
    public final Object invokeSuspend(Object value) {
        kotlin.Unit done = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 0:
            {
                Coroutines.throwOnFailure(value);
                long timestampMs = System.currentTimeMillis();
                List<MyGamesCacheEntry> entries = (List<MyGamesCacheEntry>) receiver;
                String source = (String) payload;
                ArrayList rows = new ArrayList<>();
                // Entries with a blank gameId are skipped. A cachedAtMs of 0 or less is replaced by
                // the batch timestamp, so every row in one call shares that time.
                for (MyGamesCacheEntry entry : entries) {
                    MyGameEntity row;
                    if (StringUtils2.isBlank(entry.getGameId())) {
                        row = null;
                    } else {
                        Long now = Long.valueOf(timestampMs);
                        row = ActivityUtils.toRecord(
                                MyGamesCacheEntry.copy(entry, null, null, null, null,
                                        entry.getCachedAtMs() > 0L ? entry.getCachedAtMs() : timestampMs,
                                        3071),
                                source, now);
                    }
                    if (row != null) {
                        rows.add(row);
                    }
                }
                // When nothing is left, either because the input was empty or every gameId was
                // blank, insertAll is not called at all.
                if (!rows.isEmpty()) {
                    ((ApiGateway) ((ViewDispatcher) context).target).insertAll(rows);
                }
                return done;
            }
            case 1:
            {
                String source = (String) payload;
                ApiGateway api = (ApiGateway) ((ViewDispatcher) context).target;
                Coroutines.throwOnFailure(value);
                MyGamesCacheEntry item = (MyGamesCacheEntry) receiver;
                // A blank incoming gameId makes this call a no-op: nothing is read or written.
                if (StringUtils2.isBlank(item.getGameId())) {
                    return done;
                }
                long timestampMs = System.currentTimeMillis();
                // Every stored row is loaded and searched in order. The first row whose gameId
                // equals the incoming one counts as the existing record.
                List cachedRows = api.loadMyGames();
                int size = cachedRows.size();
                Object match = null;
                for (int i = 0; i < size; i++) {
                    Object element = cachedRows.get(i);
                    MyGameEntity cached = (MyGameEntity) element;
                    if (ObjectUtils.areEqual(cached.gameId, item.getGameId())) {
                        match = element;
                        break;
                    }
                }
                MyGameEntity cachedRow = (MyGameEntity) match;
                MyGameEntity record;
                if (cachedRow == null) {
                    // A new row gets a null remoteSyncedAtMillis, unlike the batch path, which passes the
                    // current time.
                    record = ActivityUtils.toRecord(
                            MyGamesCacheEntry.copy(item, null, null, null, null,
                                    item.getCachedAtMs() > 0L ? item.getCachedAtMs() : timestampMs,
                                    3071),
                            source, null);
                } else {
                    MyGamesCacheEntry cachedItem =
                            ActivityUtils.toSettingsItem(cachedRow);
                    // A blank incoming title, icon or subtitle keeps the stored value. For
                    // example, an incoming title "" with a stored title "Chess" keeps "Chess",
                    // while a non-blank incoming title replaces it.
                    String itemTitle = item.getGameName();
                    if (StringUtils2.isBlank(itemTitle)) {
                        itemTitle = cachedItem.getGameName();
                    }
                    String itemIcon;
                    String iconUrl = item.getGameIcon();
                    if (StringUtils2.isBlank(iconUrl)) {
                        itemIcon = cachedItem.getGameIcon();
                    } else {
                        itemIcon = iconUrl;
                    }
                    String subtitle = item.getGameSubtitle();
                    String resolvedSubtitle = subtitle;
                    if (StringUtils2.isBlank(subtitle)) {
                        resolvedSubtitle = cachedItem.getGameSubtitle();
                    }
                    String pluginId = item.getPluginId();
                    String resolvedPluginId = pluginId;
                    // pluginId falls back only when it is null, so an empty incoming pluginId
                    // still overwrites the stored one.
                    if (pluginId == null) {
                        resolvedPluginId = cachedItem.getPluginId();
                    }
                    // The merged entry is built from the stored entry, not the incoming one. It
                    // gets the merged title, icon, subtitle and pluginId and the current time as
                    // cachedAt, even when the incoming entry carries its own cachedAtMs.
                    MyGamesCacheEntry entity = MyGamesCacheEntry.copy(
                            cachedItem, itemTitle, itemIcon, resolvedSubtitle,
                            resolvedPluginId, timestampMs, 3041);
                    String sourceId = cachedRow.userFingerprint;
                    // The cached row keeps its original userFingerprint and remoteSyncedAtMillis; the
                    // caller's source is used only when the cached fingerprint is null.
                    String resolvedSource = sourceId != null
                            ? sourceId : source;
                    record = ActivityUtils.toRecord(
                            entity, resolvedSource, cachedRow.remoteSyncedAtMillis);
                }
                // One record is written, whether it is new or merged.
                api.insertAll(java.util.Collections.singletonList(record));
                return done;
            }
            case 2:
            {
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) receiver;
                Coroutines.throwOnFailure(value);
                // Launches the nested task in the scope that create stored as receiver. The launch
                // result is what invoke returns for kind 2.
                return Coroutines.launch(scope, null,
                        new CoroutineTask((Activity) context, (BesTvConfig) payload, null, 12),
                        3);
            }
            default:
            {
                // The ImageView comes from the gateway's client field by a direct cast.
                ImageView imageView = (ImageView) ((ApiGateway) context).client;
                Coroutines.throwOnFailure(value);
                Activity activity = (ActivityHost) receiver;
                // The bitmap is applied only while the activity is neither finishing nor
                // destroyed, so a result that arrives after that is dropped. Visibility 0 is
                // View.VISIBLE.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    imageView.setImageBitmap((Bitmap) payload);
                    imageView.setVisibility(0);
                }
                return done;
            }
        }
    }
}
