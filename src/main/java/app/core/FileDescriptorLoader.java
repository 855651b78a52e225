/*
 * Implements several unrelated callback interfaces and picks some behaviour by the kind passed to
 * its constructor; it also hosts static utilities. Instance methods open and close read-only
 * ParcelFileDescriptors, build Glide model loaders, log USB gamepad connect and disconnect events,
 * slide a TabLayout indicator and read font weight and italics. Static helpers move a connection
 * allocator onto an eligible pooled connection, measure tab content bounds, map focus directions
 * onto grid moves and wire up the MyGamesRepository pipeline. The static methods share no state
 * with instances, and kind is read only by build.
 */
package app.core;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.provider.FontsContractCompat;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.UrlLoader;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.tabs.TabLayout;
import com.sylatro.usbandroidplayer.DeviceCallBackInterFace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

public class FileDescriptorLoader implements ObjectFactory, FileSerializer, DeviceCallBackInterFace, TextMatcher, ModelLoaderFactory, IndicatorAnimator {
    public static FileDescriptorLoader instance;
    public final int kind;

    public FileDescriptorLoader(Context context, int i) {
        // The context is not kept. Only kind is stored.
        this.kind = i;
        switch (i) {
            case 23:
                context.getApplicationContext();
                break;
            default:
                context.getApplicationContext();
                break;
        }
    }

    @Override
    public void DeviceDisconnected(byte b, byte b2) {
        // The high nibble of the second byte (b2 & 240) selects the tag string, and the first byte
        // goes to the log unchanged. 80 and 96 share a tag, and any other nibble, such as 0 or 64,
        // logs nothing. For example, b2 = 0x23 gives 32 and the ",33" tag.
        switch (b2 & 240) {
            case 16:
                HashUtils.logDeviceEvent(",17", b, "JoysticTipUI", "DeviceDisconnected");
                return;
            case 32:
                HashUtils.logDeviceEvent(",33", b, "JoysticTipUI", "DeviceDisconnected");
                return;
            case 48:
                HashUtils.logDeviceEvent(",36", b, "JoysticTipUI", "DeviceDisconnected");
                return;
            case 80:
            case 96:
                HashUtils.logDeviceEvent(",34", b, "JoysticTipUI", "DeviceDisconnected");
                return;
            case 112:
                HashUtils.logDeviceEvent(",37", b, "JoysticTipUI", "DeviceDisconnected");
                return;
            default:
                return;
        }
    }

    @Override
    public void DevicesConnected(byte b, byte b2) {
        // Uses the same nibble-to-tag mapping as DeviceDisconnected, logged under the connected
        // event name.
        switch (b2 & 240) {
            case 16:
                HashUtils.logDeviceEvent(",17", b, "JoysticTipUI", "DevicesConnected");
                return;
            case 32:
                HashUtils.logDeviceEvent(",33", b, "JoysticTipUI", "DevicesConnected");
                return;
            case 48:
                HashUtils.logDeviceEvent(",36", b, "JoysticTipUI", "DevicesConnected");
                return;
            case 80:
            case 96:
                HashUtils.logDeviceEvent(",34", b, "JoysticTipUI", "DevicesConnected");
                return;
            case 112:
                HashUtils.logDeviceEvent(",37", b, "JoysticTipUI", "DevicesConnected");
                return;
            default:
                return;
        }
    }

    public static Socket replaceWithPooledConnection(ConnectionPool connectionPool, ConnectionAddress address, ConnectionAllocator connectionAllocator) {
        // Finds the first pooled connection, other than the allocator's current one, that is
        // eligible for the address with no route and has an HTTP/2 connection. If the allocator
        // has no exchange and its connection holds exactly one reference, that reference moves to
        // the pooled connection and the socket released from the old connection is returned.
        // Otherwise Checks.fail is called and the scan stops. Returns null when no candidate
        // matches.
        Iterator it = ((ArrayDeque) connectionPool.connections).iterator();
        while (it.hasNext()) {
            PooledConnection pooledConnection = (PooledConnection) it.next();
            if (pooledConnection.isEligible(address, null) && pooledConnection.http2Connection != null && pooledConnection != connectionAllocator.currentConnection()) {
                if (connectionAllocator.exchange == null && connectionAllocator.connection.references.size() == 1) {
                    // The lone reference is read before releaseConnection so it can be re-added to
                    // the pooled connection afterwards.
                    Reference reference = (Reference) connectionAllocator.connection.references.get(0);
                    Socket socket = connectionAllocator.releaseConnection(true, false, false);
                    connectionAllocator.connection = pooledConnection;
                    pooledConnection.references.add(reference);
                    return socket;
                }
                Checks.fail();
                break;
            }
        }
        return null;
    }

    public static void acquirePooledConnection(ConnectionPool connectionPool, ConnectionAddress address, ConnectionAllocator connectionAllocator, ConnectionRoute route) {
        // Attaches the allocator to the first pooled connection eligible for both the address and
        // the route. It marks the allocator as acquired and adds an AllocationReference tagged
        // with its call tag. The allocator must have no connection yet, otherwise Checks.fail is
        // called. Nothing is returned, so callers learn the outcome from
        // connectionAllocator.connection.
        Iterator it = ((ArrayDeque) connectionPool.connections).iterator();
        while (it.hasNext()) {
            PooledConnection pooledConnection = (PooledConnection) it.next();
            if (pooledConnection.isEligible(address, route)) {
                if (connectionAllocator.connection == null) {
                    connectionAllocator.connection = pooledConnection;
                    connectionAllocator.connectionAcquired = true;
                    pooledConnection.references.add(new AllocationReference(connectionAllocator, connectionAllocator.callTag));
                    return;
                }
                Checks.fail();
                break;
            }
        }
    }

    public static RectF getViewBounds(TabLayout focusHelper, View view) {
        // A null view yields an empty rectangle. When the indicator is not full width, a TabView's
        // bounds shrink to its visible content, centred on the tab and at least 24dp wide. For
        // example, a tab from x=100 to 300 with 30px of content at 3x density (24dp = 72px) gives
        // left 164 and right 236. Any other view, or a full-width indicator, uses the view's own
        // frame.
        if (view == null) {
            return new RectF();
        }
        if (!focusHelper.isTabIndicatorFullWidth() && (view instanceof TabLayout.TabView)) {
            TabLayout.TabView itemView = (TabLayout.TabView) view;
            int contentWidth = contentExtent(itemView, true);
            int contentHeight = contentExtent(itemView, false);
            int dpToPx = (int) ShadowChrome.dpToPx(itemView.getContext(), 24);
            if (contentWidth < dpToPx) {
                contentWidth = dpToPx;
            }
            int left = itemView.getLeft();
            int right = itemView.getRight();
            int top = itemView.getTop();
            int bottom = itemView.getBottom();
            int centerX = (left + right) / 2;
            int centerY = (top + bottom) / 2;
            int halfWidth = contentWidth / 2;
            return new RectF(centerX - halfWidth, centerY - (contentHeight / 2), halfWidth + centerX, centerY + (centerX / 2));
        }
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * Width (horizontal) or height of the span the tab's visible children cover: its text, icon or
     * custom view. 0 when none is visible.
     */
    public static int contentExtent(ViewGroup tabView, boolean horizontal) {
        boolean initialized = false;
        int start = 0;
        int end = 0;
        for (int i = 0; i < tabView.getChildCount(); i++) {
            View child = tabView.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            int childStart = horizontal ? child.getLeft() : child.getTop();
            int childEnd = horizontal ? child.getRight() : child.getBottom();
            // The first visible child seeds the range and later ones widen it, so gaps between
            // children count toward the extent.
            start = initialized ? Math.min(start, childStart) : childStart;
            end = initialized ? Math.max(end, childEnd) : childEnd;
            initialized = true;
        }
        return end - start;
    }

    public static MyGamesRepository buildPipeline(ReadyGameScanner source, ViewDispatcher detailActionRef, PendingDeletionStore pendingDeletionStore, GameInstaller gameInstaller, RuntimeConfig runtimeConfig, WarmupTask warmupTask, WarmupTask warmupTask2, WarmupTask warmupTask3, WarmupTask warmupTask4, ContentAdapter contentAdapter, FeatureLogger featureLogger, MultiStateHolder multiStateHolder, Diagnostics diagnostics) {
        // Wraps the scanner and the deletion store in DetailActionRef, and wraps the deletion
        // store and installer in ActionDispatcher variants 5 to 8. These go to the
        // MyGamesRepository constructor in its parameter order, with CallbackDispatcher(29) after
        // the four dispatchers and TransformFunction(0) last.
        CallbackDispatcher dispatcher = new CallbackDispatcher(29);
        TransformFunction transform = new TransformFunction(0);
        return new MyGamesRepository(new DetailActionRef(source), detailActionRef, new DetailActionRef(pendingDeletionStore), new ActionDispatcher(pendingDeletionStore, 5), new ActionDispatcher(pendingDeletionStore, 6), new ActionDispatcher(gameInstaller, 7), new ActionDispatcher(gameInstaller, 8), dispatcher, runtimeConfig, warmupTask, warmupTask2, warmupTask3, warmupTask4, contentAdapter, featureLogger, multiStateHolder, diagnostics, transform);
    }

    public static int direction(int i, boolean forward, boolean rtl) {
        // Turns relative View focus directions into absolute ones. With forward set, FOCUS_FORWARD
        // (2) becomes FOCUS_DOWN (130) and FOCUS_BACKWARD (1) becomes FOCUS_UP (33). Otherwise
        // forward becomes FOCUS_RIGHT (66) and backward becomes FOCUS_LEFT (17), swapped when rtl
        // is set. Any other value is returned unchanged.
        if (i == 2 || i == 1) {
            if (forward) {
                if (i != 2) {
                    return 33;
                }
                return 130;
            }
            if ((i == 2) ^ rtl) {
                return 66;
            }
            return 17;
        }
        return i;
    }

    public static GridDirection focusDirectionFor(int direction, boolean forward, boolean rtl) {
        // With forward set, left, up, right and down map to previous column, previous row, next
        // column and next row. Without forward the mapping is rotated: left gives previous row, up
        // previous column, right next row and down next column. In both cases rtl turns each
        // result into its opposite, and unknown directions give null.
        int direction2 = direction(direction, forward, forward);
        GridDirection gridDirection = GridDirection.NEXT_COLUMN;
        GridDirection gridDirection2 = GridDirection.PREVIOUS_COLUMN;
        GridDirection gridDirection3 = GridDirection.NEXT_ROW;
        GridDirection gridDirection4 = GridDirection.PREVIOUS_ROW;
        if (forward) {
            if (direction2 != 17) {
                if (direction2 != 33) {
                    if (direction2 != 66) {
                        if (direction2 != 130) {
                            return null;
                        }
                        if (rtl) {
                            return gridDirection4;
                        }
                        return gridDirection3;
                    } else if (rtl) {
                        return gridDirection2;
                    } else {
                        return gridDirection;
                    }
                } else if (rtl) {
                    return gridDirection3;
                } else {
                    return gridDirection4;
                }
            } else if (rtl) {
                return gridDirection;
            } else {
                return gridDirection2;
            }
        }
        if (direction2 != 17) {
            if (direction2 != 33) {
                if (direction2 != 66) {
                    if (direction2 != 130) {
                        return null;
                    }
                    if (rtl) {
                        return gridDirection2;
                    }
                    return gridDirection;
                } else if (rtl) {
                    return gridDirection4;
                } else {
                    return gridDirection3;
                }
            } else if (rtl) {
                return gridDirection;
            } else {
                return gridDirection2;
            }
        } else if (rtl) {
            return gridDirection3;
        } else {
            return gridDirection4;
        }
    }

    @Override
    public void adjustDrawableBounds(TabLayout focusHelper, View view, View view2, float f, Drawable drawable) {
        // Interpolates the indicator's left and right edges by fraction f, from the first view's
        // bounds to the second's. The drawable keeps its current top and bottom. For example, a
        // left edge going from 100 to 300 at f = 0.25 gives 150.
        RectF viewBounds = getViewBounds(focusHelper, view);
        RectF viewBounds2 = getViewBounds(focusHelper, view2);
        drawable.setBounds(AnimationUtils.lerp((int) viewBounds.left, (int) viewBounds2.left, f), drawable.getBounds().top, AnimationUtils.lerp((int) viewBounds.right, (int) viewBounds2.right, f), drawable.getBounds().bottom);
    }

    @Override
    public void close(Object obj) throws IOException {
        ((ParcelFileDescriptor) obj).close();
    }

    @Override
    public boolean matchesQuery(CharSequence charSequence) {
        return false;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory actionModeAdapter) {
        // Kind 16 builds a loader from Uri models to ParcelFileDescriptor data on top of the
        // factory's Uri loader. Any other kind builds a UrlLoader that serves URL models through
        // the GlideUrl-to-InputStream loader.
        switch (this.kind) {
            case 16:
                return new UriModelLoader(actionModeAdapter.build(Uri.class, ParcelFileDescriptor.class), 0);
            default:
                return new UrlLoader(actionModeAdapter.build(GlideUrl.class, InputStream.class));
        }
    }

    @Override
    public void teardown() {
    }

    @Override
    public Object create() {
        return new ArrayList();
    }

    /** The font's weight. */
    public int sizeOf(Object obj) {
        return ((FontsContractCompat.FontInfo) obj).getWeight();
    }

    @Override
    public Class getDataClass() {
        return ParcelFileDescriptor.class;
    }

    /** Whether the font is italic. */
    public boolean isMarked(Object obj) {
        return ((FontsContractCompat.FontInfo) obj).isItalic();
    }

    public void recycle(int i, Object obj) {
    }

    @Override
    public Object open(File file) throws FileNotFoundException {
        // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY, so the file opens for reading only. A
        // missing file throws FileNotFoundException.
        return ParcelFileDescriptor.open(file, 268435456);
    }

    public FileDescriptorLoader(int kind) {
        this.kind = kind;
    }

    public FileDescriptorLoader(String name) {
        // The name is ignored and kind is fixed at 5, so build takes its default branch.
        this.kind = 5;
    }
}
