/*
 * A single class holding several unrelated roles, each picked by a constructor that fills the same
 * untyped fields. The roles are AppCompat tint lookup tables (kind 1), a controller-connection
 * tracker (kind 3), a lazily created singleton of open id values with a support cache (any other
 * kind), view bindings for a ranking row and a member chip, and a media-period-to-timeline map.
 * Each method casts the fields to the types its own constructor stored. So a method is only usable
 * on an instance built by the matching constructor; anything else meets a ClassCastException or a
 * null. In the tracker, markClientSeen, removeClient and removeExpiredClients change the client
 * map, then call updateState to publish the count and emit an added or removed event.
 */
package app.core;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.core.graphics.ColorUtils;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import androidx.viewbinding.ViewBindings;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import com.mivivia.android.R;

import java.util.concurrent.ConcurrentHashMap;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class OpenIdProvider {
    /**
     * ColorStateList returns the color of the first state set that matches. A negative attribute
     * matches when that state is absent, so this set matches disabled views. EMPTY_STATE_SET
     * matches every state and therefore has to come last in any list.
     */
    public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];
    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built instance to
     * another thread.
     */
    public static volatile OpenIdProvider instance;
    public final Object clients;
    public Object stateFlow;
    public Object eventFlow;
    public Object eventSink;
    public Object stateView;
    /** The billing force-end block, run when a pop cannot be verified. */
    public Object selectedState;
    public Object eventView;

    /**
     * Kind 1 builds tint tables and kind 3 builds the connection tracker. Every other value,
     * including 0 from getInstance, builds the open id values and the support cache.
     */
    public OpenIdProvider(int kind) {
        switch (kind) {
            case 1:
                clients = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha,
                        R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
                // getTintList reads only stateFlow, stateView and eventView of these tables,
                // through arrayContains.
                stateFlow = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha,
                        R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha,
                        R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha,
                        R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
                eventSink = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha,
                        R.drawable.abc_textfield_search_activated_mtrl_alpha,
                        R.drawable.abc_cab_background_top_mtrl_alpha, R.drawable.abc_text_cursor_material,
                        R.drawable.abc_text_select_handle_left_mtrl, R.drawable.abc_text_select_handle_middle_mtrl,
                        R.drawable.abc_text_select_handle_right_mtrl};
                eventFlow = new int[]{R.drawable.abc_popup_background_mtrl_mult,
                        R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult};
                stateView = new int[]{R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
                eventView = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material,
                        R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
                return;
            case 3:
                {
                    clients = new ConcurrentHashMap<>();
                    // Starts at zero clients and disconnected, so calling updateState on an empty
                    // map publishes nothing.
                    MutableStateFlow state = StateFlowKt.MutableStateFlow(new ControllerConnectionState(0, false));
                    stateFlow = state;
                    // The shared flow has no replay and a 16-slot buffer. tryEmit never suspends,
                    // so once a slow subscriber leaves 16 events queued, later events are refused
                    // and the ignored false result means they are lost.
                    MutableSharedFlow events = (MutableSharedFlow) (eventFlow = SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.SUSPEND));
                    eventSink = events;
                    // Read-only views of the same two flows, so holders can collect but not emit
                    // or set.
                    stateView = FlowKt.asStateFlow(state);
                    eventView = FlowKt.asSharedFlow(events);
                    return;
                }
            default:
                clients = new OpenIdValue("udid");
                stateFlow = new OpenIdValue("oaid");
                eventFlow = new OpenIdValue("vaid");
                eventSink = new OpenIdValue("aaid");
                // isSupported uses this holder as its cache, storing the provider version in
                // version and the Boolean answer in value.
                stateView = new DatabaseHolder(21, false);
                return;
        }
    }

    /**
     * Ranking-row binding filled by bind: clients is the root, stateFlow the background, eventSink
     * the icon, eventFlow the subtitle, stateView the title and eventView the number.
     */
    public OpenIdProvider(ViewGroup viewGroup, View view, View view2, View view3, View view4, View view5) {
        this.clients = viewGroup;
        this.stateFlow = view;
        this.eventSink = view2;
        this.eventFlow = view3;
        this.stateView = view4;
        this.eventView = view5;
    }

    public OpenIdProvider(kotlinx.coroutines.CoroutineScope dataProvider, AppStartupTask appStartupTask, DeviceSocketWorker deviceSocketWorker) {
        this.clients = dataProvider;
        this.stateFlow = appStartupTask;
        this.eventSink = deviceSocketWorker;
        // The Handler posts to the main thread, and the TaskRunner receives this instance so it
        // can reach these fields later.
        this.eventFlow = new Handler(Looper.getMainLooper());
        this.eventView = new TaskRunner(11, this);
    }

    public OpenIdProvider(kotlinx.coroutines.CoroutineScope dataProvider, AtomicLong atomicLong, VolatileStrategyHolder volatileStrategyHolder, StateSupplier stateSupplier, IndexedAction indexedAction, StateSupplier stateSupplier2, StateSupplier stateSupplier3, StateSupplier stateSupplier4) {
        this.clients = volatileStrategyHolder;
        this.selectedState = stateSupplier;
        this.stateFlow = indexedAction;
        this.eventSink = stateSupplier2;
        this.eventFlow = stateSupplier3;
        this.stateView = stateSupplier4;
        // eventView starts as a fresh counter at zero for each instance.
        this.eventView = new AtomicLong(0L);
    }

    /**
     * Timeline-map role: stateFlow is the period queue, eventSink the period-to-timeline map, and
     * both start empty until updateTimelines rebuilds the map.
     */
    public OpenIdProvider(Timeline.Period period) {
        this.clients = period;
        this.stateFlow = ImmutableList.of();
        this.eventSink = ImmutableMap.of();
    }

    /**
     * Reads only the first row of the cursor and leaves the cursor open for the caller to close.
     * Columns that are absent keep whatever QueryResult(3) set, and a closed cursor returns those
     * defaults unchanged.
     */
    public static QueryResult readResult(Cursor cursor) {
        QueryResult result = new QueryResult(3);
        if (!cursor.isClosed()) {
            cursor.moveToFirst();
            int valueIndex = cursor.getColumnIndex("value");
            if (valueIndex >= 0) {
                result.value = cursor.getString(valueIndex);
            }
            int codeIndex = cursor.getColumnIndex("code");
            if (codeIndex >= 0) {
                result.code = cursor.getInt(codeIndex);
            }
            int expiredIndex = cursor.getColumnIndex("expired");
            if (expiredIndex >= 0) {
                result.expired = cursor.getLong(expiredIndex);
            }
        }
        return result;
    }

    public static final OpenIdProvider getInstance() {
        if (instance == null) {
            synchronized (OpenIdProvider.class) {
                if (instance == null) {
                    // Kind 0 takes the default branch of the int constructor.
                    instance = new OpenIdProvider(0);
                }
            }
        }
        return instance;
    }

    /**
     * Linear scan that stops at the first match; an empty array gives false.
     */
    public static boolean arrayContains(int[] values, int value) {
        for (int item : values) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    // Binds the views of a ranking list row.
    public static OpenIdProvider bind(View view) {
        // id always holds the view currently being looked up, so the error below names the first
        // required child that is missing.
        int id = R.id.ranking_bg;
        LinearLayout background = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ranking_bg);
        if (background != null) {
            id = R.id.ranking_game_icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(view, R.id.ranking_game_icon);
            if (icon != null) {
                id = R.id.ranking_game_subtitle;
                TextView subtitle = (TextView) ViewBindings.findChildViewById(view, R.id.ranking_game_subtitle);
                if (subtitle != null) {
                    id = R.id.ranking_game_title;
                    TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.ranking_game_title);
                    if (title != null) {
                        id = R.id.ranking_number;
                        TextView number = (TextView) ViewBindings.findChildViewById(view, R.id.ranking_number);
                        if (number != null) {
                            return new OpenIdProvider((LinearLayout) view, background, icon, subtitle, title, number);
                        }
                    }
                }
            }
        }
        // The null return is reached only if Failures.nullPointer returns normally.
        Failures.nullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    /**
     * Four entries checked in order: disabled, pressed, focused, then the default. Pressed and
     * focused both get the theme highlight composited over baseColor. For example, the borderless
     * case passes 0, a fully transparent base, so pressed shows the highlight alone.
     */
    public static ColorStateList createButtonColorStateList(Context context, int baseColor) {
        int[] colors = new int[4];
        int highlight = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlHighlight);
        colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal);
        colors[1] = ColorUtils.compositeColors(highlight, baseColor);
        colors[2] = ColorUtils.compositeColors(highlight, baseColor);
        colors[3] = baseColor;
        int[][] states = {OpenIdProvider.DISABLED_STATE_SET, OpenIdProvider.PRESSED_STATE_SET,
                OpenIdProvider.FOCUSED_STATE_SET, OpenIdProvider.EMPTY_STATE_SET};
        return new ColorStateList(states, colors);
    }

    /**
     * Returns the first queued period id that matches the player's current period, ad group and ad
     * index. Only when the queue is empty does it try playingPeriod instead, and it returns null
     * when nothing matches.
     */
    public static MediaSource.MediaPeriodId findCurrentPeriod(Player player, ImmutableList queue, MediaSource.MediaPeriodId playingPeriod, Timeline.Period period) {
        Timeline timeline = player.getCurrentTimeline();
        int i = 0;
        int periodIndex = player.getCurrentPeriodIndex();
        Object periodUid;
        if (timeline.isEmpty()) {
            periodUid = null;
        } else {
            periodUid = timeline.getUidOfPeriod(periodIndex);
        }
        int adGroupIndex;
        // While content plays, the next ad group is looked up from the content position in the
        // period. The position is converted from window milliseconds to period microseconds, for
        // example 5000 ms becomes 5,000,000 us minus positionInWindowUs.
        if (!player.isPlayingAd() && !timeline.isEmpty()) {
            adGroupIndex = timeline.getPeriod(periodIndex, period, false)
                    .getAdGroupIndexAfterPositionUs(Util.msToUs(player.getContentPosition()) - period.positionInWindowUs);
        } else {
            // -1 while an ad plays or the timeline is empty; in that case matchesPeriod compares
            // ad group and ad indexes instead.
            adGroupIndex = -1;
        }
        for (; i < queue.size(); i++) {
            MediaSource.MediaPeriodId candidate = (MediaSource.MediaPeriodId) queue.get(i);
            if (matchesPeriod(candidate, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), adGroupIndex)) {
                return candidate;
            }
        }
        if (queue.isEmpty() && playingPeriod != null
                && matchesPeriod(playingPeriod, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), adGroupIndex)) {
            return playingPeriod;
        }
        return null;
    }

    /**
     * Builds the three-layer drawable that a rating bar uses. Each star is reused when it is
     * already a bitmap of exactly the requested pixel size; otherwise it is drawn into a new
     * square ARGB bitmap.
     */
    public static LayerDrawable createRatingBarDrawable(ResourceManagerInternal store, Context context, int sizeRes) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(sizeRes);
        Drawable star = store.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable halfStar = store.getDrawable(context, R.drawable.abc_star_half_black_48dp);
        BitmapDrawable background;
        BitmapDrawable progress;
        if (star instanceof BitmapDrawable && star.getIntrinsicWidth() == dimensionPixelSize
                && star.getIntrinsicHeight() == dimensionPixelSize) {
            background = (BitmapDrawable) star;
            // The progress layer gets its own BitmapDrawable over the same bitmap, so setting its
            // tile mode leaves the background layer untouched.
            progress = new BitmapDrawable(background.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            star.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            star.draw(canvas);
            background = new BitmapDrawable(bitmap);
            progress = new BitmapDrawable(bitmap);
        }
        // Horizontal repeat tiles the star across the layer width, so a wider bar shows more
        // stars.
        progress.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryProgress;
        if (halfStar instanceof BitmapDrawable && halfStar.getIntrinsicWidth() == dimensionPixelSize
                && halfStar.getIntrinsicHeight() == dimensionPixelSize) {
            secondaryProgress = (BitmapDrawable) halfStar;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            halfStar.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            halfStar.draw(canvas);
            secondaryProgress = new BitmapDrawable(bitmap);
        }
        // The three ids let ProgressBar find the background, secondary-progress (half star) and
        // progress layers by id rather than by position.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, secondaryProgress, progress});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }

    /**
     * The period uid must match first. During an ad, the ad group and ad index must match. During
     * content, the id must be a content id (adGroupIndex -1) whose nextAdGroupIndex equals the
     * computed one. For example, content id (uid A, -1, next 2) matches when A is current, no ad
     * is playing and the next group is 2.
     */
    public static boolean matchesPeriod(MediaSource.MediaPeriodId periodId, Object periodUid, boolean playingAd, int adGroupIndex, int adIndexInAdGroup, int nextAdGroupIndex) {
        Object uid = periodId.periodUid;
        int groupIndex = periodId.adGroupIndex;
        // A null periodUid, from an empty timeline, never equals the id's uid, so nothing matches.
        if (!uid.equals(periodUid)) {
            return false;
        }
        return playingAd && groupIndex == adGroupIndex && periodId.adIndexInAdGroup == adIndexInAdGroup
                || !playingAd && groupIndex == -1 && periodId.nextAdGroupIndex == nextAdGroupIndex;
    }

    // Drops clients whose last contact is at least 6 seconds old and returns their keys.
    public static List removeExpiredClients(OpenIdProvider provider) {
        // A client last seen at 1000 ms is dropped when the clock reads 7000 ms, because 7000 -
        // 1000 = 6000 is at least 6000.
        long currentTimeMillis = System.currentTimeMillis();
        ConcurrentHashMap clientMap = (ConcurrentHashMap) provider.clients;
        // Expired keys are collected first and removed in a second pass, so removals never
        // interleave with the entry iteration.
        LinkedHashMap expired = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) clientMap.entrySet()) {
            if (currentTimeMillis - ((Number) entry.getValue()).longValue() >= 6000L) {
                expired.put(entry.getKey(), entry.getValue());
            }
        }
        List list = CollectionsKt.toList(expired.keySet());
        if (list.isEmpty()) {
            // With nothing expired, the method returns before any state update or event.
            return CollectionsKt.emptyList();
        }
        // For each removed key the state is recomputed and one ClientRemoved is emitted, so
        // removing n clients publishes up to n state changes.
        for (String client : (List<String>) list) {
            clientMap.remove(client);
            provider.updateState();
            ((MutableSharedFlow) provider.eventSink).tryEmit(new ClientRemoved(client));
        }
        return list;
    }

    public static void setPorterDuffColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate gives this drawable its own state, so the color filter does not spread to other
        // drawables loaded from the same resource.
        Drawable mutated = drawable.mutate();
        if (mode == null) {
            mode = PorterDuff.Mode.SRC_IN;
        }
        PorterDuff.Mode defaultMode = PorterDuff.Mode.SRC_IN;
        PorterDuffColorFilter filter;
        // Filters come from ResourceManagerInternal's shared cache, so the lookup runs under that
        // class's lock.
        synchronized (ResourceManagerInternal.class) {
            filter = ResourceManagerInternal.getPorterDuffColorFilter(color, mode);
        }
        mutated.setColorFilter(filter);
    }

    // Asks the system open id provider whether ids are supported; the answer is cached per provider version.
    public boolean isSupported(Context context, boolean refresh) {
        DatabaseHolder cache = (DatabaseHolder) this.stateView;
        boolean cached = cache.hasValue();
        boolean supported = false;
        if (cached && !refresh) {
            Boolean value = (Boolean) cache.value;
            if (value != null) {
                return value;
            }
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            ProviderInfo info = packageManager.resolveContentProvider("com.meizu.flyme.openidsdk", 0);
            Cursor cursor = null;
            String packageName;
            // only a system application is accepted as provider
            if (info == null || (info.applicationInfo.flags & 1) == 0) {
                packageName = null;
            } else {
                packageName = info.packageName;
            }
            if (!TextUtils.isEmpty(packageName)) {
                String versionName;
                try {
                    // A lookup failure leaves versionName null, and a null version never matches
                    // the cache below.
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if (packageInfo != null) {
                        versionName = packageInfo.versionName;
                    } else {
                        versionName = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                    versionName = null;
                }
                // An empty or null version never reuses the cache, so such providers are queried
                // again on every call.
                if (cache.hasValue() && (TextUtils.isEmpty(versionName) ? false : TextUtils.equals((String) cache.version, versionName))) {
                    "use same version cache, safeVersion : ".concat(String.valueOf(versionName));
                    Boolean value = (Boolean) cache.value;
                    return value != null ? value.booleanValue() : supported;
                }
                // The version is stored before querying, so a failed query still records this
                // version alongside the false answer saved below.
                cache.version = versionName;
                Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
                try {
                    cursor = context.getContentResolver()
                            .query(uri, null, null, new String[]{"supported"}, null);
                    if (cursor != null) {
                        QueryResult result = readResult(cursor);
                        // The result is true when code is anything but 1000, or when value is "0".
                        // For example, code 1000 with value "1" gives false, and code 200 with any
                        // value gives true.
                        if (1000 != result.code || "0".equals((String) result.value)) {
                            supported = true;
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                "query support, result : ".concat(String.valueOf(supported));
                // Cached even when false, so the same provider version is not queried again until
                // refresh is requested.
                cache.value = supported;
                return supported;
            }
        }
        return false;
    }

    /**
     * When the new timeline still contains the period's uid, that timeline is mapped to the id.
     * Otherwise the timeline previously mapped in eventSink is kept, if one exists. A null id adds
     * nothing.
     */
    public void addTimelineForPeriod(ImmutableMap.Builder builder, MediaSource.MediaPeriodId periodId, Timeline timeline) {
        if (periodId != null) {
            if (timeline.getIndexOfPeriod(periodId.periodUid) != -1) {
                builder.put(periodId, timeline);
                return;
            }
            Timeline previous = (Timeline) ((ImmutableMap) eventSink).get(periodId);
            if (previous != null) {
                builder.put(periodId, previous);
            }
        }
    }

    /**
     * Synchronized, with eventView as the marker, so the receiver is registered at most once per
     * instance. The permission argument limits delivery to senders that hold that permission.
     */
    public synchronized void registerChangeReceiver(Context context) {
        if (eventView != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meizu.flyme.openid.ACTION_OPEN_ID_CHANGE");
        GameRuntimeReceiver receiver = new GameRuntimeReceiver(4);
        eventView = receiver;
        context.registerReceiver(receiver, filter, "com.meizu.flyme.openid.permission.OPEN_ID_CHANGE", null);
    }

    /**
     * Checks run in a fixed order, from the specific drawables, then the spinner pair, then the
     * three tables and the seekbar thumb. Drawables found nowhere get null.
     */
    public ColorStateList getTintList(Context context, int drawableRes) {
        if (drawableRes == R.drawable.abc_edit_text_material) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_edittext);
        }
        if (drawableRes == R.drawable.abc_switch_track_mtrl_alpha) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_switch_track);
        }
        if (drawableRes == R.drawable.abc_switch_thumb_material) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
            // A stateful thumb list supplies its own disabled and default colors. Otherwise the
            // disabled color is derived from the theme's thumb color and the default is that color
            // itself.
            if (thumbColors != null && thumbColors.isStateful()) {
                colors[0] = thumbColors.getColorForState(states[0] = OpenIdProvider.DISABLED_STATE_SET, 0);
                states[1] = OpenIdProvider.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                states[2] = OpenIdProvider.EMPTY_STATE_SET;
                colors[2] = thumbColors.getDefaultColor();
            } else {
                states[0] = OpenIdProvider.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
                states[1] = OpenIdProvider.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                states[2] = OpenIdProvider.EMPTY_STATE_SET;
                colors[2] = ThemeUtils.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
            }
            return new ColorStateList(states, colors);
        }
        if (drawableRes == R.drawable.abc_btn_default_mtrl_shape) {
            return createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorButtonNormal));
        }
        if (drawableRes == R.drawable.abc_btn_borderless_material) {
            return createButtonColorStateList(context, 0);
        }
        if (drawableRes == R.drawable.abc_btn_colored_material) {
            return createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorAccent));
        }
        if (drawableRes != R.drawable.abc_spinner_mtrl_am_alpha
                && drawableRes != R.drawable.abc_spinner_textfield_background_material) {
            if (arrayContains((int[]) stateFlow, drawableRes)) {
                return ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
            }
            if (arrayContains((int[]) stateView, drawableRes)) {
                return AppCompatResources.getColorStateList(context, R.color.abc_tint_default);
            }
            if (arrayContains((int[]) eventView, drawableRes)) {
                return AppCompatResources.getColorStateList(context, R.color.abc_tint_btn_checkable);
            }
            if (drawableRes == R.drawable.abc_seekbar_thumb_material) {
                return AppCompatResources.getColorStateList(context, R.color.abc_tint_seek_thumb);
            }
            return null;
        }
        return AppCompatResources.getColorStateList(context, R.color.abc_tint_spinner);
    }

    /**
     * The timestamp is always refreshed, which keeps the client out of removeExpiredClients for
     * another 6 seconds. Only a client not seen before triggers updateState and a ClientAdded
     * event.
     */
    public void markClientSeen(String client, long timestamp) {
        ConcurrentHashMap clientMap = (ConcurrentHashMap) clients;
        boolean known = clientMap.containsKey(client);
        clientMap.put(client, timestamp);
        if (known) {
            return;
        }
        updateState();
        ((MutableSharedFlow) eventSink).tryEmit(new ClientAdded(client));
    }

    /**
     * The new state is published only when the client count or the connected flag differs from the
     * current value. For example, going from 2 clients to 3 publishes, while re-marking an
     * existing client does not.
     */
    public void updateState() {
        MutableStateFlow state = (MutableStateFlow) this.stateFlow;
        ConcurrentHashMap clientMap = (ConcurrentHashMap) clients;
        int size = clientMap.size();
        boolean connected;
        if (size > 0) {
            connected = true;
        } else {
            connected = false;
        }
        ControllerConnectionState current = (ControllerConnectionState) state.getValue();
        if (current.count == size && current.connected == connected) {
            return;
        }
        ControllerConnectionState next = new ControllerConnectionState(size, connected);
        String status = connected ? "CONNECTED" : "DISCONNECTED";
        Set keys = clientMap.keySet();
        String joined = TextUtils.join(", ", keys);
        String message = new StringBuilder("ControllerConnection state=").append(status).append(" count=").append(size).append(" clients=").append(joined).toString();
        DiagLog.log(4, "WpsUdpDiag", message, null);
        state.setValue(next);
    }

    public void removeClient(String client) {
        // Removing an absent client does nothing and emits no event.
        if (((ConcurrentHashMap) clients).remove(client) != null) {
            String message = "ControllerConnection removed client=".concat(client);
            DiagLog.log(4, "WpsUdpDiag", message, null);
            updateState();
            ((MutableSharedFlow) this.eventSink).tryEmit(new ClientRemoved(client));
        }
    }

    /**
     * With a non-empty queue, each queued id is mapped first, then eventFlow's id if the queue
     * does not already hold it. With an empty queue, the ids in stateView, eventView and eventFlow
     * are mapped, skipping any equal to one already added. The skips matter because
     * ImmutableMap.Builder.build throws on duplicate keys.
     */
    public void updateTimelines(Timeline timeline) {
        ImmutableMap.Builder builder = ImmutableMap.builder();
        if (!((ImmutableList) this.stateFlow).isEmpty()) {
            int i = 0;
            ImmutableList queue;
            while (true) {
                // size and queue are read again on every pass, so queue still holds the list when
                // the loop breaks and is used for the contains check below.
                int size = ((ImmutableList) this.stateFlow).size();
                queue = (ImmutableList) this.stateFlow;
                if (i >= size) {
                    break;
                }
                addTimelineForPeriod(builder, (MediaSource.MediaPeriodId) queue.get(i), timeline);
                i++;
            }
            if (!queue.contains((MediaSource.MediaPeriodId) eventFlow)) {
                addTimelineForPeriod(builder, (MediaSource.MediaPeriodId) eventFlow, timeline);
            }
        } else {
            addTimelineForPeriod(builder, (MediaSource.MediaPeriodId) stateView, timeline);
            if (!Objects.equals((MediaSource.MediaPeriodId) eventView, (MediaSource.MediaPeriodId) stateView)) {
                addTimelineForPeriod(builder, (MediaSource.MediaPeriodId) eventView, timeline);
            }
            if (!Objects.equals((MediaSource.MediaPeriodId) eventFlow, (MediaSource.MediaPeriodId) stateView)
                    && !Objects.equals((MediaSource.MediaPeriodId) eventFlow, (MediaSource.MediaPeriodId) eventView)) {
                addTimelineForPeriod(builder, (MediaSource.MediaPeriodId) eventFlow, timeline);
            }
        }
        // Replaces the old map only after the build, because addTimelineForPeriod reads the old
        // map for fallbacks while the new one is being assembled.
        eventSink = builder.build();
    }

    /** Member chip binding: the badge image and the name label. */
    public Object receiver;
    /**
     * Holds the name label; see the member-chip constructor below.
     */
    public Object policy;

    /**
     * Member chip of the lobby header: clients is the chip, eventSink its content row,
     * selectedState the focus border, stateFlow the avatar, receiver the badge and policy the label.
     */
    public OpenIdProvider(LinearLayout container, LinearLayout content, com.mivivia.android.feature.lobby.view.FocusBorderLayout border,
            ImageView icon, ImageView badge, TextView label) {
        this.clients = container;
        this.eventSink = content;
        this.selectedState = border;
        this.stateFlow = icon;
        this.receiver = badge;
        this.policy = label;
    }
}
