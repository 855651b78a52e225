/*
 * Keeps per-kind pools of views inflated ahead of use, so list rows can take a ready view instead
 * of inflating on demand. Each kind key maps to a KindState in pools that holds its ready views,
 * an in-flight count and a target. attach or attachWithTargets binds a container and context and
 * marks the controller active. schedulePrewarm then posts work to the main thread while targets
 * are unmet, inflateOne fills one slot, and takeView hands views out. detach resets every
 * preferred kind. A static start count shared by all instances starts DrainScheduler when the
 * first one becomes active and clears shared drain state when the last one detaches.
 */
package app.core;

import kotlin.Unit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 游戏卡列表视图预热控制器.
 *
 * 功能：
 * - 预先 inflate 视图并放入按类型区分的池中
 * - 按类型控制预热数量
 *
 * 线程安全：
 * - synchronized 保护批量操作
 */
public final class CardPrewarmController {

    public static volatile long lastDrainMillis;

    /**
     * Uptime of the last frame the idle prewarm measured its budget from; 0 while none is known,
     * which turns the frame-budget check off.
     */
    public static volatile long lastRunMillis;

    static {
        new DrainScheduler(18);
    }

    /**
     * 两次空闲预热投递之间的最小间隔（ms）
     */
    private static final long idleCooldownMs = 8L;

    /**
     * Count shared by all controllers of idle registrations; each path that clears a controller's
     * registered flag lowers it by one.
     */
    public static final AtomicInteger activeCount = new AtomicInteger(0);
    /**
     * Number of active controllers across the process: the step from 0 to 1 starts DrainScheduler,
     * and the step back to 0 in detach removes the cleanup runnable and clears drainScheduled.
     */
    public static final AtomicInteger startCount = new AtomicInteger(0);
    public static final AtomicBoolean drainScheduled = new AtomicBoolean(false);

    public static final SynchronizedLazy cleanupHandlerHolder = new SynchronizedLazy(() -> new Handler(Looper.getMainLooper()));
    public static final DelayedTask2 cleanupRunnable = new DelayedTask2(10);

    // ======== Core State ========

    public final List<?> preferredKeys;
    /**
     * Maps a kind key to the layout resource id that inflateOne inflates; its result must be a
     * Number.
     */
    public final EditorWriter layoutProvider;
    /**
     * Kinds checked after the primary key by hasWork and nextKey, in list order, so the first one
     * below its target is warmed first.
     */
    public final List<?> secondaryKeys;
    /**
     * Gives each preferred kind its starting target, applied here and again when detach resets the
     * pools.
     */
    public final EditorWriter countProvider;
    public final boolean prewarmEnabled;
    public final Object primaryKey;
    public final int maxPerKey;
    public final CancelCallback listener;
    public final String logTag;
    public final boolean idleEnabled;
    /**
     * Ready-plus-in-flight level that hasPendingWork checks every preferred kind against; zero or
     * less turns the idle path off.
     */
    public final int idleTarget;

    /**
     * Maps kind key to KindState; keys outside preferredKeys are added lazily by poolFor.
     */
    public final ConcurrentHashMap pools;
    /**
     * Held weakly so pooled state does not keep the container alive; a cleared reference reads as
     * no container and stops inflation.
     */
    public volatile WeakReference<ViewGroup> containerRef;
    public volatile Context appContext;

    // ======== Constructor ========

    public CardPrewarmController(
            List preferredKeys,
            EditorWriter layoutProvider,
            List secondaryKeys,
            EditorWriter countProvider,
            boolean prewarmEnabled,
            CancelCallback listener,
            String logTag,
            int defaultsMask
    ) {
        GameTopic gameTopic = GameTopic.GAME_TOPIC;
        // Fails fast with NullPointerException when preferredKeys is null.
        preferredKeys.getClass();
        // 掩码中置位的参数取默认值
        GameTopic primaryKey = (defaultsMask & 0x40) != 0 ? null : gameTopic;
        // With mask 0 the instance gets GAME_TOPIC as primary key, 10 per key, the given tag and
        // an idle target of 12; mask 0x80 alone only drops maxPerKey to 0, which makes
        // primaryNeedsWarm always false.
        int maxPerKey = (defaultsMask & 0x80) != 0 ? 0 : 10;
        String tag = (defaultsMask & 0x200) != 0 ? "" : logTag;
        int idleTarget = (defaultsMask & 0x800) != 0 ? 0 : 12;
        this.preferredKeys = preferredKeys;
        this.layoutProvider = layoutProvider;
        this.secondaryKeys = secondaryKeys;
        this.countProvider = countProvider;
        this.prewarmEnabled = prewarmEnabled;
        this.primaryKey = primaryKey;
        this.maxPerKey = maxPerKey;
        this.listener = listener;
        this.logTag = tag;
        // Fixed to false, so maybeScheduleIdle returns at its first check for every instance built
        // here.
        this.idleEnabled = false;
        this.idleTarget = idleTarget;
        ConcurrentHashMap map = new ConcurrentHashMap<>();
        // Seeds every preferred kind with the target from countProvider; other kinds start at
        // target 0 when first seen.
        for (Object key : preferredKeys) {
            map.put(key, new KindState(((Number) this.countProvider.invoke(key)).intValue(), 3));
        }
        this.pools = map;
    }

    // ======== Idle Handler ========

    public final AtomicBoolean active = new AtomicBoolean(false);
    /**
     * When true, work goes through the idle path in maybeScheduleIdle and schedulePrewarm does
     * nothing; setIdle flips it.
     */
    public final AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Guards attach, detach, target changes and the checks before inflation, so these see
     * container, context and active flag together.
     */
    public final Object lock = new Object();
    /**
     * Reference time for the idle cooldown in scheduleIdle; 0 means no cooldown applies, and
     * detach resets it.
     */
    public volatile long lastPostMillis = 0L;
    public volatile int state = 1;

    // ======== Companion Object ========

    public static void runOnMainThread(Task task) {
        Looper mainLooper = null;
        try {
            mainLooper = Looper.getMainLooper();
        } catch (Throwable ignored) {
        }
        // With no main looper available, the task is dropped without running.
        if (mainLooper == null) return;

        // Already on the main thread, the task runs synchronously before this method returns.
        if (mainLooper.getThread() == Thread.currentThread()) {
            task.invoke();
            return;
        }
        // From any other thread, the task is queued on a fresh main-looper Handler and runs later.
        Handler mainHandler = new Handler(mainLooper);
        mainHandler.post(task::invoke);
    }

    // ======== Public API ========

    public final boolean hasPendingWork() {
        if (idleTarget <= 0) return false;
        for (Object key : preferredKeys) {
            KindState kindState = poolFor(key);
            if (kindState.targetCount <= 0) continue;

            int ready = kindState.readyViews.size();
            int inflight = kindState.inFlight.get();
            // Measured against idleTarget, not the kind's own target, and kinds without a positive
            // target are skipped: with idleTarget 12, 5 ready and 2 in flight give 7, so work is
            // pending.
            if (ready + inflight < idleTarget) return true;
        }
        return false;
    }

    public final boolean primaryNeedsWarm() {
        Object primaryKey = this.primaryKey;
        if (primaryKey == null) return false;
        if (maxPerKey <= 0) return false;
        KindState kindState = poolFor(primaryKey);
        if (kindState.targetCount <= 0) return false;
        int ready = kindState.readyViews.size();
        int inflight = kindState.inFlight.get();
        // In-flight views count as supplied: with maxPerKey 10, 8 ready and 2 in flight, the
        // primary kind needs nothing.
        return ready + inflight < maxPerKey;
    }

    /**
     * 附加 Activity/View 容器并开始预热.
     */
    public final void attach(Context context, ViewGroup container) {
        boolean activeChanged;

        synchronized (lock) {
            setContainer(container);
            appContext = context.getApplicationContext();
            state = 1;
            // Only the step from inactive to active counts toward startCount, so repeated attach
            // calls do not raise it twice.
            activeChanged = !active.getAndSet(true);
        }
        if (activeChanged) {
            if (startCount.getAndIncrement() == 0) {
                DrainScheduler.start();
            }
        }
    }

    /**
     * 设置容器，容器变化时清空已就绪的视图.
     */
    public final void setContainer(ViewGroup container) {
        WeakReference<ViewGroup> ref = this.containerRef;
        ViewGroup oldContainer = ref != null ? ref.get() : null;
        // Compared by identity; a container that was garbage-collected reads as null and also
        // counts as a change. Ready views of preferred kinds are dropped because they were
        // inflated against the previous parent, while other kinds keep theirs.
        if (oldContainer != container) {
            for (Object key : preferredKeys) {
                KindState kindState = poolFor(key);
                kindState.readyViews.clear();
            }
            this.containerRef = new WeakReference<>(container);
        }
    }

    /**
     * 设置预热目标数量.
     */
    public final void setTarget(int target, boolean refill) {
        Unit kind = Unit.INSTANCE;
        boolean activeChanged;
        synchronized (lock) {
            // The target goes to the Unit.INSTANCE kind, the same key TabAdapter takes filter
            // chips from; negative targets become 0.
            poolFor(kind).targetCount = target < 0 ? 0 : target;
            activeChanged = !active.getAndSet(true);
        }
        if (activeChanged) {
            if (startCount.getAndIncrement() == 0) {
                DrainScheduler.start();
            }
        }
        if (refill) {
            schedulePrewarm();
        }
    }

    /**
     * 取出一个预热好的 View.
     */
    public final View takeView(Object key) {
        key.getClass();
        KindState kindState = poolFor(key);
        // Returns null when the kind has no ready view, and the caller must then inflate its own.
        View view = (View) kindState.readyViews.poll();
        maybeScheduleIdle();
        return view;
    }

    /**
     * 附加容器并设置目标.
     */
    public final void attachWithTargets(Context context, ViewGroup container, Map targets, UpdatePolicy policy) {
        container.getClass();
        boolean drainScheduled;

        synchronized (lock) {
            setContainer(container);
            appContext = context.getApplicationContext();
            state = 1;
            for (Map.Entry entry : (Set<Map.Entry>) targets.entrySet()) {
                Object key = entry.getKey();
                int targetCount = ((Number) entry.getValue()).intValue();
                KindState kindState = poolFor(key);
                int currentTarget = kindState.targetCount;
                int safeTarget = targetCount < 0 ? 0 : targetCount;

                // Ordinal 0 only raises the target and 1 replaces it: with current 4 and requested
                // 2, ordinal 0 keeps 4 and ordinal 1 sets 2. A negative request counts as 0.
                switch (policy.ordinal()) {
                    case 0:
                        currentTarget = Math.max(currentTarget, safeTarget);
                        break;
                    case 1:
                        currentTarget = safeTarget;
                        break;
                    default:
                        // Any other policy ordinal throws here, after earlier entries were already
                        // applied.
                        throw new BaseException((byte) 0);
                }
                kindState.targetCount = currentTarget;
            }
            drainScheduled = !active.getAndSet(true);
        }

        if (drainScheduled) {
            if (startCount.getAndIncrement() == 0) {
                DrainScheduler.start();
            }
        }

        // Runs even if the controller was already active, so new targets start being filled.
        schedulePrewarm();
    }

    /**
     * 填充池子到指定数量.
     */
    public final int fillPool(int target, int minReady, Object key) {
        int filled = 0;
        if (target <= 0) return 0;

        int maxWarm = minReady;
        if (maxWarm <= 0) return 0;

        synchronized (lock) {
            KindState kindState = poolFor(key);
            // The target is raised before the active, container and context checks, so a call on a
            // detached controller still leaves the higher target behind.
            int currentTarget = Math.max(kindState.targetCount, target);
            kindState.targetCount = currentTarget;
            if (!active.get()) return 0;
            if (getContainer() == null) return 0;
            if (appContext == null) return 0;
        }

        // Inflates synchronously on the caller's thread and counts only ready views: with target
        // 6, minReady 2 and 3 ready, two views are made, leaving 5, and 2 is returned.
        while (poolSize(key) < target && filled < maxWarm) {
            if (!inflateOne(key)) break;
            filled++;
        }
        return filled;
    }

    /**
     * 获取池子中View数量.
     */
    public final int poolSize(Object key) {
        key.getClass();
        KindState kindState = poolFor(key);
        // Counts ready views only; views still being inflated are not included.
        return kindState.readyViews.size();
    }

    /**
     * 停止预热并清理资源.
     */
    public final void detach() {
        // Drops the idle registration first and asks the main thread to undo it, then cancels any
        // queued idle run.
        if (registered.getAndSet(false)) {
            activeCount.decrementAndGet();
            runOnMainThread(new IdleHandlerTask(this, 1));
        }
        scheduling.set(false);
        try {
            Handler handler = (Handler) idleHandlerHolder.getValue();
            if (handler != null) {
                handler.removeCallbacks(idleRunnable);
            }
        } catch (Throwable ignored) {
        }

        boolean wasActive;
        synchronized (lock) {
            wasActive = active.getAndSet(false);
            paused.set(false);
            lastPostMillis = 0L;
            containerRef = null;
            appContext = null;
            for (Object key : preferredKeys) {
                KindState kindState = poolFor(key);
                kindState.inFlight.set(0);
                kindState.readyViews.clear();
                // Targets return to countProvider values, so a later attach starts from the
                // constructor defaults rather than from targets set since then.
                kindState.targetCount = ((Number) countProvider.invoke(key)).intValue();
            }
        }
        if (wasActive) {
            AtomicInteger atomicInteger = startCount;
            int newCount = atomicInteger.decrementAndGet();
            if (newCount <= 0) {
                // Clamped back to 0 so a detach without a matching attach cannot leave the shared
                // count negative.
                if (newCount < 0) {
                    atomicInteger.set(0);
                }
                try {
                    Handler handler = (Handler) cleanupHandlerHolder.getValue();
                    if (handler != null) {
                        handler.removeCallbacks(cleanupRunnable);
                    }
                } catch (Throwable ignored) {
                }
                drainScheduled.set(false);
            }
        }
    }

    // ======== Private Implementation ========

    public final void setIdle(boolean idle) {
        boolean value = paused.getAndSet(idle);
        // Repeating the current value returns here with no side effects.
        if (value == idle) return;

        // Entering the paused state swaps the main-thread path for the idle path: the registration
        // is dropped and idle work is scheduled if any is pending.
        if (idle) {
            if (registered.getAndSet(false)) {
                activeCount.decrementAndGet();
                runOnMainThread(new IdleHandlerTask(this, 1));
            }
            maybeScheduleIdle();
        } else {
            // Leaving the paused state cancels any queued idle run and restarts the main-thread
            // prewarm.
            scheduling.set(false);
            try {
                Handler handler = (Handler) idleHandlerHolder.getValue();
                if (handler != null) {
                    handler.removeCallbacks(idleRunnable);
                }
            } catch (Throwable ignored) {
            }

            schedulePrewarm();
        }
    }

    public final boolean hasWork() {
        Object primaryKey = this.primaryKey;

        // The primary kind is limited by maxPerKey, and each secondary kind by its own target.
        if (primaryKey != null && primaryNeedsWarm()) {
            return true;
        }

        for (Object key : this.secondaryKeys) {
            KindState kindState = poolFor(key);
            if (kindState.targetCount > 0) {
                int ready = kindState.readyViews.size();
                int inflight = kindState.inFlight.get();
                if (ready + inflight < kindState.targetCount) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void maybeScheduleIdle() {
        // All five gates must pass; in particular this runs only while paused, the opposite of
        // schedulePrewarm.
        if (!idleEnabled || idleTarget <= 0) return;
        if (!active.get()) return;
        if (!paused.get()) return;
        if (!hasPendingWork()) return;

        scheduleIdle();
    }

    public final Object nextKey() {
        Object primaryKey = this.primaryKey;
        if (primaryKey != null && primaryNeedsWarm()) {
            KindState kindState = poolFor(primaryKey);
            if (kindState.targetCount > 0) {
                int ready = kindState.readyViews.size();
                int inflight = kindState.inFlight.get();
                // The primary kind is chosen only when it is below both maxPerKey and its own
                // target: with maxPerKey 10, target 6 and 6 ready, it is skipped and the first
                // short secondary kind is returned instead.
                if (ready + inflight < kindState.targetCount) {
                    return primaryKey;
                }
            }
        }

        for (Object key : this.secondaryKeys) {
            KindState kindState = poolFor(key);
            if (kindState.targetCount <= 0) continue;

            int ready = kindState.readyViews.size();
            int inflight = kindState.inFlight.get();
            if (ready + inflight < kindState.targetCount) {
                return key;
            }
        }
        // Null when every kind has reached its target.
        return null;
    }

    public final PrewarmIdleHandler frameCallback = new PrewarmIdleHandler(this);
    public final AtomicBoolean scheduling = new AtomicBoolean(false);
    public final SynchronizedLazy idleHandlerHolder = new SynchronizedLazy(() -> new Handler(Looper.getMainLooper()));
    public final DeferredAction2 idleRunnable = new DeferredAction2(9, this);

    public final void scheduleIdle() {
        // The scheduling flag keeps at most one idle run queued; it is released here if no handler
        // is available.
        if (!scheduling.compareAndSet(false, true)) return;

        Handler handler = (Handler) idleHandlerHolder.getValue();
        if (handler == null) {
            scheduling.set(false);
            return;
        }

        long now = SystemClock.uptimeMillis();
        long lastPost = lastPostMillis;
        long delay = 0L;
        // Applies the cooldown from lastPostMillis: with lastPost 1000 and now 1003 the run waits
        // 5 ms, and at now 1010 the negative delay becomes 0.
        if (lastPost > 0L) {
            delay = (lastPostMillis + idleCooldownMs) - now;
            if (delay < 0L) delay = 0L;
        }
        handler.postDelayed(idleRunnable, delay);
    }

    public final void logIdleSkip(String reason, String message) {
        String tag = logTag;
        // An empty tag turns all logging off.
        if (tag.length() == 0) return;
        ScrollTracker.instance.logEvent("idle_skip_cooldown", "reason=" + reason + " " + message, tag);
        ScrollTracker.instance.logEvent("idle_gate_reason", reason, tag);
    }

    public final void releaseRegistration() {
        // getAndSet makes the decrement happen once per registration, even if several paths
        // release it.
        if (registered.getAndSet(false)) {
            activeCount.decrementAndGet();
        }
    }

    public final AtomicBoolean registered = new AtomicBoolean(false);

    public final void schedulePrewarm() {
        // The checks are a snapshot taken under the lock; state may change before the posted task
        // runs.
        synchronized (lock) {
            if (!active.get()) return;
            if (paused.get()) return;
            if (getContainer() == null) return;
            if (appContext == null) return;
            if (!hasWork()) return;
        }

        // Runs inline when already on the main thread.
        runOnMainThread(new IdleHandlerTask(this, 0));
    }

    public final ViewGroup getContainer() {
        WeakReference<ViewGroup> ref = containerRef;
        return ref != null ? ref.get() : null;
    }

    public final boolean inflateOne(Object key) {
        ViewGroup container;
        Context context;

        synchronized (lock) {
            if (!active.get()) return false;
            container = getContainer();
            if (container == null) return false;
            context = appContext;
            if (context == null) return false;
            // Counted as in flight under the lock so hasWork and nextKey see the slot as filled
            // and do not schedule a second view for it.
            poolFor(key).inFlight.incrementAndGet();
        }

        int layoutResId = ((Number) layoutProvider.invoke(key)).intValue();
        KindState kindState = poolFor(key);
        long start = SystemClock.uptimeMillis();

        View view;
        try {
            // Inflated outside the lock with the application context; the container only supplies
            // layout parameters, since the view is not attached.
            view = LayoutInflater.from(context).inflate(layoutResId, container, false);
        } catch (Throwable e) {
            // A failed inflation gives back its in-flight slot and reports false, which ends
            // fillPool's loop.
            kindState.inFlight.decrementAndGet();
            return false;
        }

        long elapsed = SystemClock.uptimeMillis() - start;
        String logTag = this.logTag;
        if (logTag.length() > 0) {
            ScrollTracker.instance.logEvent(
                    "sync_fill_inflate_ms",
                    "ms=" + elapsed + " layout=" + layoutResId + " kind=" + key,
                    logTag
            );
        }

        kindState.inFlight.decrementAndGet();

        // A detach or container change during inflation discards the view, since it belongs to an
        // old parent.
        if (!active.get() || getContainer() != container) {
            return false;
        }

        kindState.readyViews.offer(view);
        // The listener gets the kind together with its new ready and in-flight counts.
        listener.invoke(key, kindState.readyViews.size(), kindState.inFlight.get());
        return true;
    }

    public final KindState poolFor(Object key) {
        ConcurrentHashMap pools = this.pools;
        Object existing = pools.get(key);
        if (existing == null) {
            existing = new KindState(0, 7);
            // putIfAbsent makes racing callers share one KindState, and the losing caller's fresh
            // instance is discarded. New kinds start at target 0, so they are not warmed until a
            // target is set.
            Object race = pools.putIfAbsent(key, existing);
            if (race != null) {
                existing = race;
            }
        }
        return (KindState) existing;
    }
}
