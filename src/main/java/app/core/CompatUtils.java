/*
 * Static helpers used by the screens, split into small independent groups: the sign-in gate, which
 * reads the session store from UmengBootstrap and may finish the activity; QR code creation, where
 * encodeQrMatrix builds the matrix and matrixToBitmap paints it; and game card binding, where
 * recycleViewHolder clears a TileViewHolder before the bind methods fill it again. It also holds
 * TextView helpers, TLS enabling for HttpsURLConnection, thin wrappers around Gson's type
 * utilities, and a routine that puts layout widgets into dependency groups. None of the helpers
 * keeps state of its own apart from two constant arrays.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvevio.pay.qrcode.QrCodeUtil;
import com.mivivia.android.auth.LoginWebViewActivity;

/** Helpers shared by the screens: the sign-in gate, the detail hero source and QR bitmaps. */
public class CompatUtils {
    /** The corner treatment of a corner family: 1 cuts the corner, anything else rounds it. */
    public static ObjectUtils createStringComparator(int cornerFamily) {
        if (cornerFamily == 1) {
            return new CutCornerEdge();
        }
        return new CornerRoundedEdge();
    }

    protected CompatUtils() {
    }

    /**
     * Sign-in gate of a screen that needs a user session. With an active session it returns true.
     * Otherwise it opens the login page, telling it where the user came from (key) and which page
     * to return to (page), finishes the activity and returns false; it also refuses (finish, false)
     * while navigation is not installed.
     */
    public static boolean navigateOrFinish(Activity activity, String key, String page) {
        // A null store means navigation was never installed, so the gate cannot tell whether a
        // user is signed in.
        SessionManager store = UmengBootstrap.secondaryStore;
        if (store == null) {
            Log2.logError("NavigationRegistry.install() must be called first");
            activity.finish();
            return false;
        }
        if (store.isUserSessionActive()) {
            return true;
        }
        // login_from and target_pageid carry key and page to the login page; either may be null.
        Intent login = new Intent(activity, LoginWebViewActivity.class)
                .putExtra("login_from", key)
                .putExtra("target_pageid", page);
        activity.startActivity(login);
        // Finishing the activity keeps the gated screen out of the back stack, so going back from
        // login does not land on it while signed out.
        activity.finish();
        return false;
    }

    /** The hero media of a detail page: the banner video over its poster, or the banner image. */
    public static MediaItem bannerSource(GameDetailArgs args) {
        String video = args.getBannerVideoUrl();
        // A blank video URL counts as none and falls back to the image.
        if (video != null && !StringUtils2.isBlank(video)) {
            return new VideoItem(video, DetailUrls.backgroundUrl(args));
        }
        String image = args.getBannerUrl();
        // A missing banner URL becomes an empty string rather than null.
        return new ImageItem(image == null ? "" : image);
    }

    /** A size x size QR bitmap of text (black on white); null for blank text. */
    public static Bitmap createQrBitmap(int size, String text) {
        // The utility takes the text first and the size second, the reverse of this method's
        // parameters.
        return QrCodeUtil.createQrBitmap(text, size);
    }

    /** The size x size QR matrix of text at the given error correction level (margin 1, UTF-8). */
    public static com.google.zxing.common.BitMatrix encodeQrMatrix(String text, int size, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel level) {
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
        hints.put(com.google.zxing.EncodeHintType.ERROR_CORRECTION, level);
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
        // MARGIN 1 keeps a one-module quiet zone, so more of size goes to the code itself.
        hints.put(com.google.zxing.EncodeHintType.MARGIN, 1);
        try {
            return new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size, hints);
        } catch (com.google.zxing.WriterException e) {
            // WriterException is checked, so it is wrapped in an unchecked exception and callers
            // need no catch.
            throw new IllegalArgumentException("QR encoding failed", e);
        }
    }

    /** A mutable ARGB bitmap of the matrix: set cells black, the rest white. */
    public static Bitmap matrixToBitmap(com.google.zxing.common.BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: in a 21-wide matrix, cell x 3, y 2 goes to pixels[2 * 21 + 3]
                // = pixels[45].
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Stride equals width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Runs (or stops) a single-line TextView's marquee; a stopped one ends with an ellipsis. */
    public static void setMarqueeEnabled(android.widget.TextView view, boolean enabled) {
        // A marquee only scrolls on a single-line view, so this is set in both states.
        view.setSingleLine(true);
        view.setEllipsize(enabled ? android.text.TextUtils.TruncateAt.MARQUEE : android.text.TextUtils.TruncateAt.END);
        if (enabled) {
            // -1 repeats the marquee without end.
            view.setMarqueeRepeatLimit(-1);
        }
        // Android only runs a marquee on a selected or focused view, so selection is what starts
        // and stops the scrolling.
        view.setSelected(enabled);
    }

    /** True while the activity is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Clears a game library card before it is bound again, so nothing of the previous game shows. */
    public static void recycleViewHolder(TileViewHolder holder) {
        // The title and subtitle fields and the label texts are cleared, and the badge is hidden.
        // The cover is left alone, so bindImage must run to replace it.
        HeaderViews views = holder.binding;
        holder.title = null;
        holder.subtitle = null;
        for (android.widget.TextView label : holder.labels) {
            label.setText("");
        }
        // bindIconVisibility shows the badge again when the new game has a tag.
        views.badge.setVisibility(android.view.View.GONE);
    }

    /** Title and subtitle of the card; an empty subtitle hides its line. */
    public static void bindTextLines(TileViewHolder holder, GameCardData data) {
        holder.title = data.title;
        holder.subtitle = data.subtitle;
        holder.labels[0].setText(data.title);
        holder.labels[1].setText(data.subtitle);
        // A null or empty subtitle hides the second label, so it takes up no space.
        boolean hasSubtitle = data.subtitle != null && data.subtitle.length() != 0;
        holder.labels[1].setVisibility(hasSubtitle ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** The badge shows the game's first tag, and is hidden for a game without tags. */
    public static void bindIconVisibility(TileViewHolder holder, GameCardData data) {
        android.widget.TextView badge = (android.widget.TextView) holder.binding.badge;
        // An empty first tag hides the badge just as a missing tag list does.
        String tag = data.tags == null || data.tags.isEmpty() ? null : data.tags.get(0);
        if (tag == null || tag.length() == 0) {
            badge.setVisibility(android.view.View.GONE);
        } else {
            badge.setText(tag);
            badge.setVisibility(android.view.View.VISIBLE);
        }
    }

    /** Loads the game's cover into the card, or its logo when it has no cover. */
    public static void bindImage(TileViewHolder holder, GameCardData data) {
        android.widget.ImageView cover = (android.widget.ImageView) holder.binding.cover;
        // An empty cover URL counts as none; the logo URL is used as given, even if null.
        String url = data.coverUrl != null && data.coverUrl.length() != 0 ? data.coverUrl : data.logoUrl;
        // Glide.with(view) ties the load to the view's lifecycle.
        com.bumptech.glide.Glide.with(cover).load(url).into(cover);
    }

    /**
     * Sets the text. Animated, the view fades the new text in from transparent over 200 ms.
     */
    public static void applyText(android.widget.TextView view, String text, boolean animate) {
        if (!animate) {
            view.setText(text);
            return;
        }
        // Cancelling first stops an earlier fade from finishing at a point that fights this one.
        view.animate().cancel();
        // Transparency is applied before the new text, so the new text never shows at full opacity
        // before the fade.
        view.setAlpha(0f);
        view.setText(text);
        view.animate().alpha(1f).setDuration(200L).start();
    }

    /** Sets the text without animation. */
    public static void setTextIfChanged(android.widget.TextView view, String text) {
        MediaUtils.setTextIfChanged(view, text, false);
    }

    /**
     * Makes the connection's sockets offer TLS 1.2 (and 1.1), which older platforms support but do
     * not enable by default.
     */
    public static void enableTls12(javax.net.ssl.HttpsURLConnection connection) {
        javax.net.ssl.SSLSocketFactory current = connection.getSSLSocketFactory();
        // The instanceof check stops a second call from wrapping the factory it already set.
        if (!(current instanceof TlsSocketFactory)) {
            connection.setSSLSocketFactory(new TlsSocketFactory(current));
        }
    }

    /** The TLS versions TlsSocketFactory turns on for every SSL socket it makes. */
    public static final String[] tlsProtocols = {"TLSv1.1", "TLSv1.2"};

    /** The shared empty array of types, for a wildcard without lower bound. */
    public static final java.lang.reflect.Type[] emptyTypes = new java.lang.reflect.Type[0];

    /** A primitive type may not stand as a type argument or bound. */
    public static void checkNotPrimitive(java.lang.reflect.Type type) {
        // Boxed types and non-Class types such as parameterized types pass.
        if (type instanceof Class && ((Class<?>) type).isPrimitive()) {
            throw new IllegalArgumentException();
        }
    }

    public static java.lang.reflect.Type canonicalizeType(java.lang.reflect.Type type) {
        // Gson's canonical form replaces platform Type implementations with its own, so equals and
        // hashCode work across them.
        return com.google.gson.internal.$Gson$Types.canonicalize(type);
    }

    public static boolean typesEqual(java.lang.reflect.Type a, java.lang.reflect.Type b) {
        // Compares structure, not identity, so two separately built types can be equal.
        return com.google.gson.internal.$Gson$Types.equals(a, b);
    }

    public static String typeName(java.lang.reflect.Type type) {
        return com.google.gson.internal.$Gson$Types.typeToString(type);
    }

    /** Null-safe equality: two nulls are equal, otherwise a.equals(b). */
    public static boolean objectsEqual(Object a, Object b) {
        // a == b covers both nulls and the same instance before equals is called.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Puts widget into a dependency group on the axis (0 horizontal, else vertical): when it is
     * already in another group, group is merged into that one and that one is returned; else it
     * joins group (a new group added to list when group is null), and so do, in turn, the widgets
     * connected to its anchors on that axis.
     */
    public static DependencyGroup resolveWidgetGroup(LayoutWidget widget, int orientation, java.util.ArrayList list, DependencyGroup group) {
        // -1 means the widget is in no group on this axis.
        int groupId = orientation == 0 ? widget.horizontalGroupId : widget.verticalGroupId;
        // The widget is in a group other than the one passed in, so that group absorbs the one
        // passed in when it is found in list.
        if (groupId != -1 && (group == null || groupId != group.id)) {
            for (int i = 0; i < list.size(); i++) {
                DependencyGroup existing = (DependencyGroup) list.get(i);
                if (existing.id == groupId) {
                    if (group != null) {
                        group.moveTo(orientation, existing);
                        // The merged group leaves list, so only the surviving group stays tracked.
                        list.remove(group);
                    }
                    return existing;
                }
            }
        } else if (groupId != -1) {
            // Already a member of group, so there is nothing to add or walk.
            return group;
        }
        // Also reached when the widget's group id is not found in list; the widget then joins
        // group or a new one.
        if (group == null) {
            group = new DependencyGroup(orientation);
            list.add(group);
        }
        // The walk through the anchors goes on only when add returns true, so each widget's
        // connections are followed from here at most once per successful add.
        if (group.add(widget)) {
            if (orientation == 0) {
                widget.leftAnchor.addToSolver(orientation, list, group);
                widget.rightAnchor.addToSolver(orientation, list, group);
            } else {
                widget.topAnchor.addToSolver(orientation, list, group);
                widget.bottomAnchor.addToSolver(orientation, list, group);
            }
        }
        return group;
    }
}
