/*
 * Keeps one GameDownloadTask per game id in memory, and most changes go through saveTask, which
 * persists the task to DownloadTaskStore and pushes it to a per-game DeviceStore observer.
 * startQueued moves Queued tasks, and tasks paused as Preempted, into Downloading while fewer than
 * three run, replacing the game's PackDownloader and Job in the ApiGateway's cache and converters
 * maps. cancel and pause stop that downloader and job, and a foreground enqueue preempts the
 * oldest silent download. The paused flag set by pauseAll blocks scheduling until resumeAll;
 * restoreTasks rebuilds the map from the store.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class DownloadManager {
    /**
     * DeviceStore observers keyed by game id, created lazily by saveTask and restoreTasks.
     */
    public final ConcurrentHashMap observers;
    /**
     * Supplies the PackDownloader map (cache), the Job map (converters), the Context (client) and
     * the coroutine scope used for downloads, all keyed by game id where they are maps.
     */
    public final ApiGateway registry;
    /**
     * Source of the timestamp stamped on every task copy; its value is read as a Number and turned
     * into a long.
     */
    public final ValueProvider clock;
    /**
     * Held by cancel, finishInstall, pauseAll, resumeAll, restoreTasks and completeInstall; the
     * helpers they call take no lock of their own.
     */
    public final Object lock;
    /**
     * countDownloading reads this map, so a task must be saved here before it counts as running.
     */
    public final ConcurrentHashMap tasks;
    /**
     * Set by pauseAll and cleared by resumeAll; while true, startQueued and pauseLowestSilent
     * return at once.
     */
    public boolean paused;
    public final DownloadTaskStore store;
    public final TaskCallback handler;

    public DownloadManager(DownloadTaskStore downloadTaskStore, ApiGateway apiGateway) {
        StateSupplier clockSupplier = new StateSupplier(5);
        this.store = downloadTaskStore;
        this.clock = clockSupplier;
        this.registry = apiGateway;
        this.tasks = new ConcurrentHashMap<>();
        this.observers = new ConcurrentHashMap<>();
        this.lock = new Object();
        this.handler = new TaskCallback(this, 1);
    }

    /**
     * Under the lock, flags the game's downloader as cancelled and disconnects it, cancels its
     * job, notifies RequestTracker2 and DownloadCleanup, then saves the task as Cancelled. An
     * unknown id does nothing; unlike pause, any phase is cancelled.
     */
    public final void cancel(String str) {
        synchronized (this.lock) {
            GameDownloadTask gameDownloadTask = (GameDownloadTask) this.tasks.get(str);
            if (gameDownloadTask != null) {
                ApiGateway gateway = this.registry;
                PackDownloader downloader = (PackDownloader) ((ConcurrentHashMap) gateway.cache).get(str);
                if (downloader != null) {
                    downloader.cancelled = true;
                    downloader.disconnectCurrent();
                }
                Job job = (Job) ((ConcurrentHashMap) gateway.converters).get(str);
                if (job != null) {
                    job.cancel(null);
                }
                RequestTracker2.cancel(str);
                Context context = (Context) gateway.client;
                DownloadCleanup.onCancelled(context, str);
                // Saving before startQueued takes the task out of countDownloading, so the freed
                // slot can go to another queued task.
                saveTask(GameDownloadTask.copy(gameDownloadTask, null, null, DownloadState.Cancelled, null, 0L, 0L, false, null, null, null, null, ((Number) this.clock.get()).longValue(), null, 56823));
                startQueued();
                return;
            }
        }
    }

    /**
     * An empty map gives 0. The increment sits inside the condition, so the exception fires only
     * if the count wraps past Integer.MAX_VALUE to a negative value.
     */
    public final int countDownloading() {
        ConcurrentHashMap loadTasks = this.tasks;
        Collection values = loadTasks.values();
        if (values.isEmpty()) {
            return 0;
        }
        Iterator value = values.iterator();
        int i = 0;
        while (value.hasNext()) {
            if (((GameDownloadTask) value.next()).getPhase() == DownloadState.Downloading && (i = i + 1) < 0) {
                throw new ArithmeticException("Count overflow has happened.");
            }
        }
        return i;
    }

    public final void finishInstall(String str) {
        synchronized (this.lock) {
            finishInstallLocked(str);
        }
    }

    /**
     * Moves an Installing task to Downloaded; any other phase or an unknown id is ignored. The
     * caller must hold lock, as pauseAll does when calling this directly.
     */
    public final void finishInstallLocked(String str) {
        GameDownloadTask gameDownloadTask = (GameDownloadTask) this.tasks.get(str);
        if (gameDownloadTask == null || gameDownloadTask.getPhase() != DownloadState.Installing) {
            return;
        }
        saveTask(GameDownloadTask.copy(gameDownloadTask, null, null, DownloadState.Downloaded, null, 0L, 0L, false, null, null, null, null, ((Number) this.clock.get()).longValue(), null, 56823));
    }

    public final GameDownloadTask getTask(String str) {
        return (GameDownloadTask) this.tasks.get(str);
    }

    /**
     * Each pass picks the first eligible task by the chained comparator, rechecks it in the map,
     * marks it Downloading and launches its job. Example: with one task downloading and four
     * queued, two passes start two tasks, the count reaches 3 and the loop ends. When nothing is
     * eligible, firstOrNull gives null and it returns.
     */
    public final void startQueued() {
        ConcurrentHashMap concurrentHashMap = this.tasks;
        if (this.paused) {
            return;
        }
        // At most three downloads run at once; queued and preempted tasks start in comparator order.
        while (countDownloading() < 3) {
            Iterable l0 = concurrentHashMap.values();
            ArrayList arrayList = new ArrayList();
            for (Object gameDownloadTask : l0) {
                GameDownloadTask candidate = (GameDownloadTask) gameDownloadTask;
                if (candidate.getPhase() == DownloadState.Queued || (candidate.getPhase() == DownloadState.Paused && ObjectUtils.areEqual(candidate.getPauseReason(), "Preempted"))) {
                    arrayList.add(gameDownloadTask);
                }
            }
            SortComparator comparator = new SortComparator(3);
            GameDownloadTask next = (GameDownloadTask) CollectionUtils.firstOrNull(CollectionUtils.sortedWith(arrayList, new ChainedComparator(comparator, 0)));
            if (next == null) {
                return;
            }
            // The chosen task is read again from the map and started only if it is still Queued or
            // preempted; otherwise the loop runs again.
            GameDownloadTask gameDownloadTask2 = (GameDownloadTask) concurrentHashMap.get(next.getGameId());
            if (gameDownloadTask2 == null || gameDownloadTask2.getPhase() != DownloadState.Queued && (gameDownloadTask2.getPhase() != DownloadState.Paused || !ObjectUtils.areEqual(gameDownloadTask2.getPauseReason(), "Preempted"))) {
                continue;
            }
            GameDownloadTask downloading = GameDownloadTask.copy(gameDownloadTask2, null, null, DownloadState.Downloading, null, 0L, 0L, false, null, null, null, null, ((Number) this.clock.get()).longValue(), null, 56823);
            // Saving the Downloading copy is what raises countDownloading, so the while loop makes
            // progress.
            saveTask(downloading);
            ApiGateway gateway = this.registry;
            TaskCallback callback = this.handler;
            ConcurrentHashMap downloaders = (ConcurrentHashMap) gateway.cache;
            String gameId = downloading.getGameId();
            ConcurrentHashMap jobs = (ConcurrentHashMap) gateway.converters;
            // An older job or downloader for the same game is stopped first, so it cannot keep
            // running beside the new one.
            Job previousJob = (Job) jobs.get(gameId);
            if (previousJob != null) {
                previousJob.cancel(null);
            }
            PackDownloader previousDownloader = (PackDownloader) downloaders.get(gameId);
            if (previousDownloader != null) {
                previousDownloader.cancelled = true;
                previousDownloader.disconnectCurrent();
            }
            PackDownloader downloader = new PackDownloader();
            downloaders.put(gameId, downloader);
            // The Job is stored so that cancel and pause can stop this download later.
            jobs.put(gameId, Coroutines.launch((CoroutineScope) gateway.scope, null, new GamePackDownloadJob(gateway, gameId, downloading, downloader, callback, null), 3));
        }
    }

    /**
     * Pauses only a Downloading task; the downloader is flagged paused, not cancelled, before
     * disconnecting. pauseAll passes Gameplay and pauseLowestSilent passes Preempted; startQueued
     * picks up only Preempted tasks again. Takes no lock and does not call startQueued.
     */
    public final void pause(String str, String str2) {
        GameDownloadTask gameDownloadTask = (GameDownloadTask) this.tasks.get(str);
        if (gameDownloadTask == null || gameDownloadTask.getPhase() != DownloadState.Downloading) {
            return;
        }
        ApiGateway gateway = this.registry;
        PackDownloader downloader = (PackDownloader) ((ConcurrentHashMap) gateway.cache).get(str);
        if (downloader != null) {
            downloader.paused = true;
            downloader.disconnectCurrent();
        }
        Job job = (Job) ((ConcurrentHashMap) gateway.converters).get(str);
        if (job != null) {
            job.cancel(null);
        }
        saveTask(GameDownloadTask.copy(gameDownloadTask, null, null, DownloadState.Paused, null, 0L, 0L, false, str2, null, null, null, ((Number) this.clock.get()).longValue(), null, 56823));
    }

    /**
     * saveTask writes into tasks during this loop; ConcurrentHashMap iteration allows that without
     * ConcurrentModificationException.
     */
    public final void pauseAll() {
        synchronized (this.lock) {
            this.paused = true;
            for (Map.Entry entry : (Set<Map.Entry>) this.tasks.entrySet()) {
                String gameId = (String) entry.getKey();
                GameDownloadTask task = (GameDownloadTask) entry.getValue();
                switch (task.getPhase()) {
                    case Installing:
                        finishInstallLocked(gameId);
                        continue;
                    case Downloading:
                        pause(gameId, "Gameplay");
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Acts only while scheduling is active and at least three tasks are downloading; it pauses the
     * silent download with the smallest enqueuedAt as Preempted, which frees a slot for
     * applyRequest's foreground request. With no silent download, nothing is paused.
     */
    public final void pauseLowestSilent() {
        if (this.paused || countDownloading() < 3) {
            return;
        }
        ArrayList silentTasks = new ArrayList();
        Iterator value = this.tasks.values().iterator();
        while (value.hasNext()) {
            Object element = value.next();
            GameDownloadTask task = (GameDownloadTask) element;
            if (task.getPhase() == DownloadState.Downloading && task.getPriority() == RunMode.SILENT) {
                silentTasks.add(element);
            }
        }
        // Pick the silent download that was enqueued first.
        Iterator it = silentTasks.iterator();
        Object obj;
        if (!it.hasNext()) {
            obj = null;
        } else {
            Object next2 = it.next();
            if (it.hasNext()) {
                // The strict comparison keeps the first task seen when times tie. Example:
                // enqueuedAt 200, 100, 150 picks the task at 100.
                long oldest = ((GameDownloadTask) next2).getEnqueuedAt();
                do {
                    Object next3 = it.next();
                    long j = ((GameDownloadTask) next3).getEnqueuedAt();
                    if (oldest > j) {
                        next2 = next3;
                        oldest = j;
                    }
                } while (it.hasNext());
            }
            obj = next2;
        }
        GameDownloadTask gameDownloadTask = (GameDownloadTask) obj;
        if (gameDownloadTask != null) {
            pause(gameDownloadTask.getGameId(), "Preempted");
        }
    }

    /**
     * Tasks paused for Gameplay return to Queued with one shared timestamp. Preempted tasks keep
     * their phase because startQueued takes them directly.
     */
    public final void resumeAll() {
        synchronized (this.lock) {
            this.paused = false;
            long longValue = ((Number) this.clock.get()).longValue();
            for (Map.Entry entry : (Set<Map.Entry>) this.tasks.entrySet()) {
                String gameId = (String) entry.getKey();
                GameDownloadTask value = (GameDownloadTask) entry.getValue();
                if (value.getPhase() == DownloadState.Paused && ObjectUtils.areEqual(value.getPauseReason(), "Gameplay")) {
                    saveTask(GameDownloadTask.copy(value, null, null, DownloadState.Queued, null, 0L, 0L, false, null, null, null, null, longValue, null, 56823));
                }
            }
            startQueued();
        }
    }

    /**
     * putIfAbsent makes concurrent first saves for one game share a single DeviceStore, which is
     * created from the task just put into the map.
     */
    public final void saveTask(GameDownloadTask gameDownloadTask) {
        this.tasks.put(gameDownloadTask.getGameId(), gameDownloadTask);
        this.store.saveTask(gameDownloadTask);
        String str = gameDownloadTask.getGameId();
        Object observer = this.observers.get(str);
        if (observer == null) {
            DeviceStore data = Assertions2.create(this.tasks.get(str));
            observer = this.observers.putIfAbsent(str, data);
            if (observer == null) {
                observer = data;
            }
        }
        ((DeviceStore) observer).update(null, gameDownloadTask);
    }

    /**
     * Does the same map, observer and store steps as saveTask for each adjusted task, then
     * schedules; the paused flag is left as it is.
     */
    public final void restoreTasks() {
        synchronized (this.lock) {
            this.tasks.clear();
            for (GameDownloadTask gameDownloadTask : (List<GameDownloadTask>) this.store.loadTasks()) {
                // Work interrupted by the previous run is requeued or marked downloaded.
                if (gameDownloadTask.getPhase() == DownloadState.Downloading) {
                    // A download cut off mid-run comes back Queued, with SILENT priority and the
                    // silent flag set.
                    gameDownloadTask = GameDownloadTask.copy(gameDownloadTask, null, null, DownloadState.Queued, RunMode.SILENT, 0L, 0L, true, null, null, null, null, ((Number) this.clock.get()).longValue(), null, 57191);
                } else if (gameDownloadTask.getPhase() == DownloadState.Installing) {
                    gameDownloadTask = GameDownloadTask.copy(gameDownloadTask, null, null, DownloadState.Downloaded, null, 0L, 0L, false, null, null, null, null, ((Number) this.clock.get()).longValue(), null, 56823);
                }
                this.tasks.put(gameDownloadTask.getGameId(), gameDownloadTask);
                String str = gameDownloadTask.getGameId();
                Object observer = this.observers.get(str);
                if (observer == null) {
                    observer = Assertions2.create(this.tasks.get(str));
                    Object existing = this.observers.putIfAbsent(str, observer);
                    if (existing != null) {
                        observer = existing;
                    }
                }
                ((DeviceStore) observer).update(null, gameDownloadTask);
                this.store.saveTask(gameDownloadTask);
            }
            startQueued();
        }
    }

    /**
     * Other phases and unknown ids are ignored. On success the error message is cleared; on
     * failure the task's existing message is kept.
     */
    public final void completeInstall(String str, boolean success) {
        synchronized (this.lock) {
            GameDownloadTask copy = (GameDownloadTask) this.tasks.get(str);
            if (copy == null || copy.getPhase() != DownloadState.Installing) {
                return;
            }
            DownloadState downloadState = success ? DownloadState.Ready : DownloadState.Failed;
            String errorMessage = success ? null : copy.getErrorMessage();
            saveTask(GameDownloadTask.copy(copy, null, null, downloadState, null, 0L, 0L, false, null, null, null, null, ((Number) this.clock.get()).longValue(), errorMessage, 24567));
        }
    }

    /**
     * Ready and Downloaded tasks are saved unchanged. Cancelled and Failed tasks are replaced by a
     * new Queued task built only from the request. Any other phase takes the request's version and
     * package kind. Every path saves, preempts a silent download for a FOREGROUND request, and
     * runs startQueued.
     */
    public final GameDownloadTask applyRequest(GameDownloadTask task, EnqueueRequest enqueueRequest) {
        GameDownloadTask data;
        String resourceSource;
        String displayName;
        RunMode priority = enqueueRequest.priority;
        long longValue = ((Number) this.clock.get()).longValue();
        switch (task.getPhase()) {
            case Ready:
            case Downloaded:
                data = task;
                break;
            case Cancelled:
            case Failed:
                GameDownloadTask requeued = new GameDownloadTask(enqueueRequest.gameId, enqueueRequest.version, enqueueRequest.packageKind, DownloadState.Queued, enqueueRequest.priority, enqueueRequest.priority == RunMode.SILENT, enqueueRequest.resourceSource, enqueueRequest.displayName, enqueueRequest.displayLogo, longValue, longValue);
                saveTask(requeued);
                if (priority == RunMode.FOREGROUND) {
                    pauseLowestSilent();
                }
                startQueued();
                return requeued;
            default:
                // Priority can only go up. Example: a SILENT task given a FOREGROUND request
                // becomes FOREGROUND and loses its silent flag, while a FOREGROUND task given a
                // SILENT request stays FOREGROUND.
                RunMode priority2 = priority == RunMode.FOREGROUND ? RunMode.FOREGROUND : task.getPriority();
                boolean silent = priority2 == RunMode.SILENT && task.isSilent();
                String version = enqueueRequest.version;
                PackMode packMode = enqueueRequest.packageKind;
                // A blank source, name or logo in the request falls back to the task's current
                // value.
                if (StringRegions.isBlank(enqueueRequest.resourceSource)) {
                    resourceSource = task.getResourceSource();
                } else {
                    resourceSource = enqueueRequest.resourceSource;
                }
                if (StringRegions.isBlank(enqueueRequest.displayName)) {
                    displayName = task.getDisplayName();
                } else {
                    displayName = enqueueRequest.displayName;
                }
                data = GameDownloadTask.copy(task, version, packMode, null, priority2, 0L, 0L, silent, null, resourceSource, displayName, StringRegions.isBlank(enqueueRequest.displayLogo) ? task.getDisplayLogo() : enqueueRequest.displayLogo, longValue, null, 50025);
                break;
        }
        saveTask(data);
        if (priority == RunMode.FOREGROUND) {
            pauseLowestSilent();
        }
        startQueued();
        return data;
    }
}
