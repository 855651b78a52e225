/*
 * One holder class with three Object slots, root, state and poster, whose meaning depends on which
 * constructor filled them. Code that reads a slot casts it to the type its constructor stored, so
 * reading a holder built for another use throws ClassCastException. Besides the holders, there are
 * static helpers that send a key down and up to an activity. Two controller-status renderers work
 * only on the holder built from a ControllerStatusBinding: applyStepState for a fixed mode and
 * render for a live pair of phone and dongle states.
 */
package app.core;

import com.mivivia.android.data.db.AppDatabase_Impl;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

/**
 * Holder shared by several callers (R8-merged); each constructor is one use. The three-view
 * constructor is the view binding of the detail hero media view: its root, the player ViewStub
 * (state) and the poster image.
 */
public final class MultiStateHolder {
    public final Object root;
    public final Object state;
    public final Object poster;
    /**
     * Dialog bindings with a second button: that button (a GameDetailPrimaryButton), which
     * DpadFocusKeyListener focuses on D-pad right; null for the other uses.
     */
    public Object extra;

    public MultiStateHolder(View root, ViewStub playerStub, ImageView poster) {
        this.root = root;
        this.state = playerStub;
        this.poster = poster;
    }

    /**
     * DAO of the featured_page table (AppDatabase_Impl.featuredPageDao): state is the database,
     * poster the featured_page insert adapter.
     */
    /** Header controller status: root is the status container, state its ControllerStatusBinding. */
    public MultiStateHolder(android.widget.FrameLayout container, ControllerStatusBinding binding) {
        // poster stays null; the status methods read only state.
        this.root = container;
        this.state = binding;
        this.poster = null;
    }

    /**
     * Key sink of the LAN controller navigation: state is the foreground activity tracker, poster
     * the main-thread handler the key events are posted on.
     */
    public MultiStateHolder(ActivityTracker tracker) {
        this.root = null;
        this.state = tracker;
        // The handler is bound to the main looper here, so anything posted through poster runs on
        // the main thread, whichever thread built the holder.
        this.poster = new android.os.Handler(android.os.Looper.getMainLooper());
    }

    public MultiStateHolder(AppDatabase_Impl database) {
        this.root = null;
        this.state = database;
        // The insert adapter is made over the same database that state holds.
        this.poster = new EntityInsertAdapter(database, 1);
    }

    /**
     * The cache-meta store: state = the cache_meta DAO (DataHolder kind 0), root = the clock that
     * stamps fetch times.
     */
    public MultiStateHolder(DataHolder cacheMetaDao, WarmupTask clock) {
        // Here root, not poster, takes the second argument, and poster stays null.
        this.root = clock;
        this.state = cacheMetaDao;
        this.poster = null;
    }

    /**
     * The device-auth store (AppGraph.deviceAuthStore): state = the device auth repository, root =
     * the device config store it reads and writes.
     */
    public MultiStateHolder(DeviceAuthRepository repository, DeviceConfigStore configStore) {
        // As with the cache-meta store, root takes the second argument and poster stays null.
        this.root = configStore;
        this.state = repository;
        this.poster = null;
    }

    /** A key event with the current uptime for both times; action 0 is down, 1 is up. */
    public static android.view.KeyEvent createKeyEvent(int action, int keyCode) {
        // Down time and event time are the same instant, and the repeat count is 0, so each call
        // makes a fresh event that is not a repeat.
        long now = android.os.SystemClock.uptimeMillis();
        return new android.view.KeyEvent(now, now, action, keyCode, 0);
    }

    /** Sends a down and an up of keyCode to the activity; true when the down was consumed. */
    public static boolean sendKeyPress(android.app.Activity activity, int keyCode) {
        // The up is sent even when the down was not consumed, so the activity never sees a key
        // left pressed. The result of the up is ignored.
        boolean consumed = activity.dispatchKeyEvent(createKeyEvent(0, keyCode));
        activity.dispatchKeyEvent(createKeyEvent(1, keyCode));
        return consumed;
    }

    /**
     * Header controller status for one visibility mode: the row of that mode shows and the others
     * hide; Hidden hides the whole status.
     */
    public static void applyStepState(MultiStateHolder host, ControllerVisibility mode) {
        ControllerStatusBinding binding = (ControllerStatusBinding) host.state;
        // Every row's visibility is set on each call, so no row from the previous mode stays
        // visible. Example: UsbReceiverNoController shows the container and usbOff and hides
        // virtual and motion.
        binding.container.setVisibility(mode == ControllerVisibility.Hidden ? android.view.View.GONE : android.view.View.VISIBLE);
        binding.virtual.setVisibility(mode == ControllerVisibility.VirtualMiniProgram ? android.view.View.VISIBLE : android.view.View.GONE);
        binding.usbOff.setVisibility(mode == ControllerVisibility.UsbReceiverNoController ? android.view.View.VISIBLE : android.view.View.GONE);
        binding.motion.setVisibility(mode == ControllerVisibility.MotionControllerConnected ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /**
     * Header controller status: shows one row for a status value, a pair of the phone-gamepad
     * state and the USB dongle state. A motion controller on the dongle wins, then a connected
     * phone gamepad; with neither, the USB-off hint shows while the dongle is unplugged.
     */
    public final void render(Object value) {
        // value must be a kotlin.Pair of ControllerConnectionState and UsbDongleConnectionState,
        // and this holder must be the status-binding one; anything else throws ClassCastException.
        kotlin.Pair pair = (kotlin.Pair) value;
        ControllerConnectionState phones = (ControllerConnectionState) pair.getFirst();
        UsbDongleConnectionState dongle = (UsbDongleConnectionState) pair.getSecond();
        ControllerStatusBinding binding = (ControllerStatusBinding) this.state;
        android.content.Context context = binding.container.getContext();
        // Motion comes first, then phone, then USB-off. Each flag excludes the ones before it, so
        // at most one of the three is true.
        boolean motion = dongle.isAnyPlayerConnected();
        // A phone gamepad counts only when connected with a count above zero; connected with a
        // count of 0 does not.
        boolean phone = !motion && phones.connected && phones.count > 0;
        boolean usbOff = !motion && !phone && !dongle.dongleUsbConnected;
        // The motion row also shows when none of the three flags holds, for example a plugged-in
        // dongle with no controller, and then carries the waiting text. So exactly one of the
        // three rows is visible after every call.
        binding.motion.setVisibility(motion || (!phone && !usbOff) ? android.view.View.VISIBLE : android.view.View.GONE);
        binding.virtual.setVisibility(phone ? android.view.View.VISIBLE : android.view.View.GONE);
        binding.usbOff.setVisibility(usbOff ? android.view.View.VISIBLE : android.view.View.GONE);
        // Counts from the two player flags, from 0 to 2; with only player 2 connected it gives 1.
        int players = (dongle.player1Connected ? 1 : 0) + (dongle.player2Connected ? 1 : 0);
        binding.motionText.setText(motion
                ? context.getString(com.mivivia.android.R.string.status_controller_motion_connected, players)
                : context.getString(com.mivivia.android.R.string.status_controller_motion_waiting));
        // The virtual text is refreshed on every call, even while its row is hidden, so it is
        // already current when the row appears.
        binding.virtualText.setText(context.getString(com.mivivia.android.R.string.status_controller_virtual_connected, phones.count));
        binding.usbOffPrefix.setText(com.mivivia.android.R.string.status_controller_usb_off);
    }
}
