/*
 * Runs one of eleven small coroutine bodies chosen by the integer kind: cache lookups in the local
 * database, id-list merges for the my_game table, a batch delete, and bodies that launch child
 * jobs, render or log. Each instance carries a kind, a receiver and a captured object. invoke
 * first calls create to build a fresh instance for the same kind, then runs invokeSuspend on it.
 * create either keeps the receiver given at construction or stores invoke's first argument as the
 * receiver, depending on the kind. invokeSuspend switches on kind and casts receiver and captured
 * to the types that body expects.
 */
package app.core;

import android.database.Cursor;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.mivivia.android.data.db.AppDatabase;
import com.mivivia.android.data.db.AppDatabase_Impl;
import com.mivivia.android.feature.gamedetail.GameDetailActivity;
import com.mivivia.android.splash.SplashActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class BackgroundSyncTask extends SuspendLambda implements SuspendFunction2 {
    /**
     * Picks the body that create and invokeSuspend run; it is fixed per instance and passed
     * unchanged to every instance create builds, except that an unknown kind becomes 10.
     */
    public final int kind;
    /**
     * For kinds 0, 4, 7, 8 and 9 this is the first constructor argument; for the other kinds
     * create writes invoke's first argument (a scope or a list) here after construction, which is
     * why the field is not final.
     */
    public Object receiver;
    /**
     * The object a body works on, such as the cache key for kind 0, the game id for kind 4, the id
     * set for kind 7 or the ViewDispatcher for kinds 8 and 9.
     */
    public final Object captured;

    /**
     * Used by the kinds whose receiver is known when the task is built; create calls it again with
     * this.receiver, so the receiver carries over to each new copy.
     */
    public BackgroundSyncTask(Object obj, Object obj2, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.receiver = obj;
        this.captured = obj2;
    }

    /**
     * Kinds 0, 4, 7 and 8 return the body's result; all others drop it and return Unit. The first
     * argument must be a List for kinds 1 and 2 and a CoroutineScope for every other kind, or the
     * cast throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                // Each call runs on a new copy from create, so the receiver that create sets is
                // never written into this instance; Unit is passed in as the resume value.
                return ((BackgroundSyncTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
            case 1:
                ((BackgroundSyncTask) create((List) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 2:
                ((BackgroundSyncTask) create((List) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 3:
                ((BackgroundSyncTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 4:
                return ((BackgroundSyncTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
            case 5:
                ((BackgroundSyncTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 6:
                ((BackgroundSyncTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 7:
                return ((BackgroundSyncTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
            case 8:
                return ((BackgroundSyncTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
            case 9:
                ((BackgroundSyncTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            default:
                ((BackgroundSyncTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Kinds 0, 4, 7, 8 and 9 ignore obj and reuse this.receiver; kinds 1, 2, 3, 5, 6 and the
        // default use the one-object constructor and then store obj as the receiver.
        int i = this.kind;
        Object obj2 = this.captured;
        switch (i) {
            case 0:
                return new BackgroundSyncTask((MultiStateHolder) this.receiver, (String) obj2, continuation, 0);
            case 1:
                BackgroundSyncTask backgroundSyncTask = new BackgroundSyncTask((EventLogger) obj2, continuation, 1);
                backgroundSyncTask.receiver = obj;
                return backgroundSyncTask;
            case 2:
                BackgroundSyncTask backgroundSyncTask2 = new BackgroundSyncTask((ToastController) obj2, continuation, 2);
                backgroundSyncTask2.receiver = obj;
                return backgroundSyncTask2;
            case 3:
                BackgroundSyncTask backgroundSyncTask3 = new BackgroundSyncTask((GameDetailActivity) obj2, continuation, 3);
                backgroundSyncTask3.receiver = obj;
                return backgroundSyncTask3;
            case 4:
                return new BackgroundSyncTask((TypedRequest) this.receiver, (String) obj2, continuation, 4);
            case 5:
                BackgroundSyncTask backgroundSyncTask4 = new BackgroundSyncTask((LifecycleCoroutineScopeImpl) obj2, continuation, 5);
                backgroundSyncTask4.receiver = obj;
                return backgroundSyncTask4;
            case 6:
                BackgroundSyncTask backgroundSyncTask5 = new BackgroundSyncTask((MineFragment) obj2, continuation, 6);
                backgroundSyncTask5.receiver = obj;
                return backgroundSyncTask5;
            case 7:
                return new BackgroundSyncTask((MyGamesRepository) this.receiver, (Set) obj2, continuation, 7);
            case 8:
                return new BackgroundSyncTask((List) this.receiver, (ViewDispatcher) obj2, continuation, 8);
            case 9:
                return new BackgroundSyncTask((ArrayList) this.receiver, (ViewDispatcher) obj2, continuation, 9);
            default:
                // Every kind not matched above is rebuilt as kind 10, so after one create it is
                // always 10.
                BackgroundSyncTask backgroundSyncTask6 = new BackgroundSyncTask((SplashActivity) obj2, continuation, 10);
                backgroundSyncTask6.receiver = obj;
                return backgroundSyncTask6;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        // The empty list is the fallback: kind 8 returns it for empty input, and kind 4 keeps it
        // when welfare JSON is missing or fails to parse.
        List list = EmptyList2.EMPTY;
        int i2 = 0;
        Unit unit = Unit.INSTANCE;
        // Stays null when kinds 0 or 4 find no usable row.
        Object result = null;
        Object obj2 = this.captured;
        switch (i) {
            case 0:
                Coroutines.throwOnFailure(obj);
                MultiStateHolder multiStateHolder = (MultiStateHolder) this.receiver;
                DataHolder dataHolder = (DataHolder) multiStateHolder.state;
                String str = (String) obj2;
                dataHolder.getClass();
                // The lookup matches cache_meta on cacheKey, with the key bound to the first
                // placeholder.
                ParamStatement okPost = ParamStatement.obtain(1, "SELECT * FROM cache_meta WHERE cacheKey = ? LIMIT 1");
                okPost.bindString(1, str);
                AppDatabase supportSQLiteDatabase = (AppDatabase_Impl) dataHolder.first;
                supportSQLiteDatabase.assertNotSuspendingTransaction();
                Cursor query = supportSQLiteDatabase.query(okPost);
                CacheMetaEntity cacheMetaRow = null;
                try {
                    int columnIndex = MathUtils.getColumnIndex(query, "cacheKey");
                    int columnIndex2 = MathUtils.getColumnIndex(query, "fetchedAtMillis");
                    int columnIndex3 = MathUtils.getColumnIndex(query, "resourceApiBase");
                    // Only the first row is read; with no match cacheMetaRow stays null.
                    if (query.moveToFirst()) {
                        cacheMetaRow = new CacheMetaEntity(query.getString(columnIndex), query.getLong(columnIndex2), query.getString(columnIndex3));
                    }
                } finally {
                    query.close();
                    okPost.release();
                }
                // A row counts only if its stored resourceApiBase equals the current value from
                // execute2; a row saved under base A while the current base is B gives null, the
                // same as no row.
                if (cacheMetaRow != null && ObjectUtils.areEqual(cacheMetaRow.resourceApiBase, ((WarmupTask) multiStateHolder.root).execute2())) {
                    // The timestamp is boxed because the body returns Object.
                    result = new Long(cacheMetaRow.fetchedAtMillis);
                }
                return result;
            case 1:
                List list2 = (List) this.receiver;
                Coroutines.throwOnFailure(obj);
                EventLogger eventLogger = (EventLogger) obj2;
                // This first pass only builds (id, type name) pairs for the log line and does not
                // change any state.
                ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(list2, 10));
                Iterator it = list2.iterator();
                while (it.hasNext()) {
                    ControllerToast controllerToast = (ControllerToast) it.next();
                    arrayList.add(new kotlin.Pair(controllerToast.id, controllerToast.type.name()));
                }
                EventLogger.log("items ids=" + arrayList);
                Iterator it2 = list2.iterator();
                while (it2.hasNext()) {
                    ControllerToast controllerToast2 = (ControllerToast) it2.next();
                    // A toast whose id already has an entry in jobs is skipped, so seeing the same
                    // list again does not start a second timer for it.
                    if (!((LinkedHashMap) eventLogger.jobs).containsKey(controllerToast2.id)) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Remaining time is dismissAtMs minus now; a past deadline such as
                        // dismissAtMs 1000 at now 1500 gives -500, which is clamped to 0.
                        long j = controllerToast2.dismissAtMs - currentTimeMillis;
                        if (j < 0) {
                            j = 0;
                        }
                        ((LinkedHashMap) eventLogger.jobs).put(controllerToast2.id, Coroutines.launch((CoroutineScope) eventLogger.scope, null, new ResumableWork(j, eventLogger, controllerToast2, null, 0), 3));
                    }
                }
                return unit;
            case 2:
                List list3 = (List) this.receiver;
                Coroutines.throwOnFailure(obj);
                ((ToastController) obj2).render(list3);
                return unit;
            case 3:
                CoroutineScope dataProvider = (CoroutineScope) this.receiver;
                Coroutines.throwOnFailure(obj);
                GameDetailActivity gameDetailActivity = (GameDetailActivity) obj2;
                // Both children are launched in the receiver scope and run side by side; the body
                // returns without waiting for them.
                Coroutines.launch(dataProvider, null, new GameDetailLambda(gameDetailActivity, null, 9), 3);
                Coroutines.launch(dataProvider, null, new GameDetailLambda(gameDetailActivity, null, 10), 3);
                return unit;
            case 4:
                Coroutines.throwOnFailure(obj);
                TypedRequest typedRequest = (TypedRequest) this.receiver;
                com.google.gson.Gson gsonContext = typedRequest.gsonContext;
                DatabaseHolder databaseHolder = typedRequest.databaseHolder;
                String str2 = (String) obj2;
                databaseHolder.getClass();
                // The game_detail row is matched on gameId, bound to the first placeholder.
                ParamStatement okPost2 = ParamStatement.obtain(1, "SELECT * FROM game_detail WHERE gameId = ? LIMIT 1");
                okPost2.bindString(1, str2);
                AppDatabase supportSQLiteDatabase2 = (AppDatabase_Impl) databaseHolder.database;
                supportSQLiteDatabase2.assertNotSuspendingTransaction();
                Cursor query2 = supportSQLiteDatabase2.query(okPost2);
                GameDetailEntity gameDetailEntity = null;
                try {
                    int columnIndex4 = MathUtils.getColumnIndex(query2, "gameId");
                    int columnIndex5 = MathUtils.getColumnIndex(query2, "argsJson");
                    int columnIndex6 = MathUtils.getColumnIndex(query2, "welfareJson");
                    int columnIndex7 = MathUtils.getColumnIndex(query2, "fetchedAtMillis");
                    if (query2.moveToFirst()) {
                        // welfareJson is the only column checked with isNull, so it is the only
                        // value that can come back null here.
                        gameDetailEntity = new GameDetailEntity(query2.getString(columnIndex4), query2.getString(columnIndex5), query2.isNull(columnIndex6) ? null : query2.getString(columnIndex6), query2.getLong(columnIndex7));
                    }
                } finally {
                    query2.close();
                    okPost2.release();
                }
                if (gameDetailEntity != null) {
                    GameDetailArgs gameDetailArgs;
                    try {
                        // If argsJson fails to parse or decodes to null, the whole entry is
                        // dropped and null is returned, even when welfare data exists.
                        gameDetailArgs = (GameDetailArgs) gsonContext.fromJson(gameDetailEntity.argsJson, GameDetailArgs.class);
                        if (gameDetailArgs == null) {
                            return result;
                        }
                    } catch (com.google.gson.JsonParseException ignored) {
                        return result;
                    }
                    String str3 = gameDetailEntity.welfareJson;
                    // A null, blank or unparseable welfare string keeps the entry with an empty
                    // list, so missing welfare never hides cached args.
                    if (str3 != null && !StringUtils2.isBlank(str3)) {
                        try {
                            // ClassCastException is also caught because the decoded value is cast
                            // to List.
                            List list4 = (List) gsonContext.fromJson(str3, TypedRequest.listType);
                            if (list4 != null) {
                                list = list4;
                            }
                        } catch (com.google.gson.JsonParseException | ClassCastException ignored) {
                        }
                    }
                    result = new GameDetailCachedContent(gameDetailArgs, list);
                }
                return result;
            case 5:
                Coroutines.throwOnFailure(obj);
                CoroutineScope dataProvider2 = (CoroutineScope) this.receiver;
                LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl = (LifecycleCoroutineScopeImpl) obj2;
                androidx.lifecycle.Lifecycle deviceState = lifecycleCoroutineScopeImpl.getLifecycle$lifecycle_common();
                // Every Lifecycle.State except DESTROYED is at least INITIALIZED, so only a
                // destroyed lifecycle takes the cancel branch; otherwise the scope registers
                // itself as an observer.
                if (deviceState.getCurrentState().compareTo(androidx.lifecycle.Lifecycle.State.INITIALIZED) >= 0) {
                    deviceState.addObserver(lifecycleCoroutineScopeImpl);
                } else {
                    // The receiver scope may have no Job in its context, so the null check skips
                    // the cancel in that case.
                    Job job = (Job) dataProvider2.getCoroutineContext().get(Job.Key);
                    if (job != null) {
                        job.cancel(null);
                    }
                }
                return unit;
            case 6:
                CoroutineScope dataProvider3 = (CoroutineScope) this.receiver;
                Coroutines.throwOnFailure(obj);
                MineFragment mineFragment = (MineFragment) obj2;
                Coroutines.launch(dataProvider3, null, new ServiceLaunchLambda(mineFragment, null, 0), 3);
                Coroutines.launch(dataProvider3, null, new ServiceLaunchLambda(mineFragment, null, 1), 3);
                return unit;
            case 7:
                Coroutines.throwOnFailure(obj);
                // Keeps ids from the local store's snapshot that are not in the captured set, in
                // snapshot order; snapshot [a, b, c] with set {b} gives [a, c].
                Iterable<String> snapshot = (Iterable) ((MyGamesRepository) this.receiver).localStore.invoke();
                Set set = (Set) obj2;
                ArrayList arrayList2 = new ArrayList();
                for (String str4 : snapshot) {
                    if (!set.contains(str4)) {
                        arrayList2.add(str4);
                    }
                }
                return arrayList2;
            case 8:
                ApiGateway apiGateway = (ApiGateway) ((ViewDispatcher) obj2).target;
                Coroutines.throwOnFailure(obj);
                List list5 = (List) this.receiver;
                // Empty input returns the empty list at once, so no query runs and no IN clause
                // with zero placeholders is built.
                if (!list5.isEmpty()) {
                    apiGateway.getClass();
                    // Loads every gameId already in my_game so ids absent from the table can be
                    // picked out below.
                    ParamStatement okPost3 = ParamStatement.obtain(0, "SELECT gameId FROM my_game");
                    AppDatabase supportSQLiteDatabase3 = (AppDatabase_Impl) apiGateway.database;
                    supportSQLiteDatabase3.assertNotSuspendingTransaction();
                    Cursor query3 = supportSQLiteDatabase3.query(okPost3);
                    ArrayList arrayList3;
                    try {
                        arrayList3 = new ArrayList(query3.getCount());
                        while (query3.moveToNext()) {
                            arrayList3.add(query3.getString(0));
                        }
                    } finally {
                        query3.close();
                        okPost3.release();
                    }
                    Set<String> existingIds = ListUtils.toSet(arrayList3);
                    // Input ids missing from the table, in input order; duplicates in the input
                    // are kept at this stage.
                    ArrayList arrayList4 = new ArrayList();
                    Iterator it3 = list5.iterator();
                    while (it3.hasNext()) {
                        Object next = it3.next();
                        if (!existingIds.contains((String) next)) {
                            arrayList4.add(next);
                        }
                    }
                    AppDatabase supportSQLiteDatabase4 = (AppDatabase_Impl) apiGateway.database;
                    // The second query returns input ids that are already stored but have a NULL
                    // remoteSyncedAtMillis; it uses one placeholder per input id.
                    StringBuilder builder = HashUtils.newBuilder("\n        SELECT gameId FROM my_game\n        WHERE gameId IN (");
                    int size = list5.size();
                    SupportUtils.appendQuestionMarks(builder, size);
                    builder.append(") AND remoteSyncedAtMillis IS NULL");
                    builder.append("\n");
                    builder.append("        ");
                    ParamStatement okPost4 = ParamStatement.obtain(size, builder.toString());
                    Iterator it4 = list5.iterator();
                    while (it4.hasNext()) {
                        // Placeholders are numbered from 1, so the i-th id in the list is bound at
                        // position i + 1.
                        okPost4.bindString(i2 + 1, (String) it4.next());
                        i2++;
                    }
                    supportSQLiteDatabase4.assertNotSuspendingTransaction();
                    Cursor query4 = supportSQLiteDatabase4.query(okPost4);
                    ArrayList arrayList5;
                    try {
                        arrayList5 = new ArrayList(query4.getCount());
                        while (query4.moveToNext()) {
                            arrayList5.add(query4.getString(0));
                        }
                    } finally {
                        query4.close();
                        okPost4.release();
                    }
                    // 尚未远端同步的已有记录在前，本地不存在的记录在后，去重
                    List combined = ListUtils.concat(arrayList5, arrayList4);
                    // Example: unsynced [b] and missing [a, a] give [b, a]; the set keeps only the
                    // first copy of each id.
                    list = CollectionUtils.toList(new LinkedHashSet(combined));
                }
                return list;
            case 9:
                Coroutines.throwOnFailure(obj);
                ArrayList<String> arrayList6 = (ArrayList) this.receiver;
                ArrayList arrayList7 = new ArrayList();
                // Blank ids are removed first; if none remain, no statement is compiled and
                // nothing is deleted.
                for (String str5 : arrayList6) {
                    if (!StringUtils2.isBlank(str5)) {
                        arrayList7.add(str5);
                    }
                }
                if (!arrayList7.isEmpty()) {
                    ApiGateway apiGateway2 = (ApiGateway) ((ViewDispatcher) obj2).target;
                    AppDatabase supportSQLiteDatabase5 = (AppDatabase_Impl) apiGateway2.database;
                    supportSQLiteDatabase5.assertNotSuspendingTransaction();
                    StringBuilder sb = new StringBuilder();
                    sb.append("DELETE FROM my_game WHERE gameId IN (");
                    SupportUtils.appendQuestionMarks(sb, arrayList7.size());
                    sb.append(")");
                    String sb2 = sb.toString();
                    supportSQLiteDatabase5.assertNotMainThread();
                    supportSQLiteDatabase5.assertNotSuspendingTransaction();
                    // The DELETE is compiled on the writable database with one placeholder for
                    // each remaining id, bound in list order starting at 1.
                    androidx.sqlite.db.SupportSQLiteStatement compileStatement = supportSQLiteDatabase5.getOpenHelper().getWritableDatabase().compileStatement(sb2);
                    Iterator it5 = arrayList7.iterator();
                    int i3 = 1;
                    while (it5.hasNext()) {
                        compileStatement.bindString(i3, (String) it5.next());
                        i3++;
                    }
                    // endTransaction in finally rolls back when executeUpdateDelete throws before
                    // setTransactionSuccessful, so either all listed rows are deleted or none are.
                    supportSQLiteDatabase5.beginTransaction();
                    try {
                        compileStatement.executeUpdateDelete();
                        supportSQLiteDatabase5.setTransactionSuccessful();
                    } finally {
                        supportSQLiteDatabase5.endTransaction();
                    }
                }
                return unit;
            default:
                CoroutineScope dataProvider4 = (CoroutineScope) this.receiver;
                Coroutines.throwOnFailure(obj);
                SplashActivity splashActivity = (SplashActivity) obj2;
                // The default kind launches two splash children in the receiver scope and returns
                // at once.
                Coroutines.launch(dataProvider4, null, new SplashLaunchJob(splashActivity, null, 0), 3);
                Coroutines.launch(dataProvider4, null, new SplashLaunchJob(splashActivity, null, 1), 3);
                return unit;
        }
    }

    /**
     * Used by the kinds whose receiver is supplied later: receiver stays null until create assigns
     * it.
     */
    public BackgroundSyncTask(Object obj, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.captured = obj;
    }
}
