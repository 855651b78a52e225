/*
 * Collects static helpers for XML pull parsing, reading SQLite index and foreign-key info through
 * the androidx support database, detecting low-RAM devices and reading debug system properties. It
 * also holds volatile flags shared across threads for lobby scroll diagnostics. isLowRamDevice
 * computes its answer once and memoizes it in lowRamCache. refreshDiagnosticFlags reads properties
 * through getSystemProperty, updates disableFocusZoom, forceSmoothRow and PerfLogThrottle.enabled,
 * then logs the resulting state. readIndexInfo opens and closes its own cursor, while
 * readForeignKeys reads a cursor the caller supplies and leaves it open.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.lifecycle.ViewModelKt;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import kotlinx.coroutines.CoroutineScope;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class PerfUtils {

    /**
     * Memoized result of isLowRamDevice, where null means not yet computed. It is volatile so a
     * value written on one thread is seen by others; two threads racing on first use both compute
     * and write it.
     */
    public static volatile Boolean lowRamCache;
    /**
     * Diagnostic switch that refreshDiagnosticFlags sets from a debug system property and reports
     * in its log line.
     */
    public static volatile boolean disableFocusZoom;
    /**
     * Only read here, to be included in the diagnostic log line.
     */
    public static volatile boolean scrollBusy;
    /** Told when the lobby's vertical scroll becomes busy (true) or idle (false); null for none. */
    public static volatile kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> busyListener;
    /**
     * Shared LobbyCallback held statically; volatile so the latest assignment is visible across
     * threads.
     */
    public static volatile LobbyCallback sharedScope;
    /**
     * Diagnostic switch that refreshDiagnosticFlags sets from a debug system property.
     */
    public static volatile boolean forceSmoothRow;
    public static volatile boolean forceSmoothRowCache;

    /**
     * Scans the current tag's attributes in order with an exact, case-sensitive name match and
     * returns the first match's value, or null when absent. Off a START_TAG the parser reports -1
     * attributes, so the loop does not run and the result is null.
     */
    public static String getAttributeValueByName(XmlPullParser parser, String attrName) {
        int attrCount = parser.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            if (parser.getAttributeName(i).equals(attrName)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * The view model's coroutine scope (a supervisor job on the main dispatcher), created on first
     * use and cancelled when the view model is cleared.
     */
    public static final CoroutineScope getViewModelScope(androidx.lifecycle.ViewModel baseViewModel) {
        return ViewModelKt.getViewModelScope(baseViewModel);
    }

    /**
     * True only when the parser sits on an END_TAG with exactly this name; the check reads state
     * and consumes no input.
     */
    public static boolean isEndTag(XmlPullParser parser, String name) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals(name);
    }

    /**
     * A missing ActivityManager gives false and the platform low-RAM flag gives true. Otherwise a
     * per-app heap class of 1 to 192 MB counts as low. A class of 0, or 193 and above, falls
     * through to total device memory, where a known total below 2 GiB counts as low and an
     * unreadable total counts as not low.
     */
    public static boolean isLowRamDevice(Context context) {
        Boolean cached = lowRamCache;
        if (cached != null) {
            return cached;
        }
        Context appContext = context.getApplicationContext();
        Object service = appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager activityManager = service instanceof ActivityManager ? (ActivityManager) service : null;
        
        boolean result;
        if (activityManager == null) {
            result = false;
        } else if (activityManager.isLowRamDevice()) {
            result = true;
        } else {
            int memoryClass = activityManager.getMemoryClass();
            // Example: memoryClass 128 gives true, while 256 or 0 skips this branch and checks
            // totalMem instead.
            if (1 <= memoryClass && memoryClass < 193) {
                result = true;
            } else {
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                try {
                    activityManager.getMemoryInfo(memInfo);
                    long totalMem = memInfo.totalMem;
                    // 2147483648 bytes is 2 GiB; a totalMem of 0 is treated as unknown, not as
                    // low.
                    result = totalMem > 0 && totalMem < 2147483648L;
                } catch (Throwable th) {
                    result = false;
                }
            }
        }
        
        // Cached even when false, so later calls never query the service again.
        lowRamCache = result;
        return result;
    }

    /**
     * True only when the parser sits on a START_TAG with exactly this name; nothing is consumed.
     */
    public static boolean isStartTag(XmlPullParser parser, String name) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals(name);
    }

    /**
     * Calls the hidden SystemProperties.get(key, default) by reflection with an empty default. An
     * unset property, a value StringUtils2.isBlank rejects and any reflection failure all yield
     * null.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            java.lang.reflect.Method getMethod = systemProperties.getMethod("get", String.class, String.class);
            Object result = getMethod.invoke(null, key, "");
            String stringResult = result instanceof String ? (String) result : null;
            if (stringResult == null || StringUtils2.isBlank(stringResult)) {
                return null;
            }
            return stringResult;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Reads id, seq, from and to columns from a cursor the caller positions before its first row
     * and still owns; the cursor is advanced to its end but not closed. Each row becomes a
     * ForeignKeyInfo, and the built collection is returned through CollectionUtils.sorted.
     */
    public static final List readForeignKeys(Cursor statement) {
        int idIdx = statement.getColumnIndex("id");
        int seqIdx = statement.getColumnIndex("seq");
        int fromIdx = statement.getColumnIndex("from");
        int toIdx = statement.getColumnIndex("to");
        MyGamesView collection = new MyGamesView();
        
        while (statement.moveToNext()) {
            int id = statement.getInt(idIdx);
            int seq = statement.getInt(seqIdx);
            // The getClass calls throw NullPointerException when a from or to value is null, so
            // such a row aborts the read instead of storing a null.
            String from = statement.getString(fromIdx); from.getClass();
            String to = statement.getString(toIdx); to.getClass();
            collection.add(new ForeignKeyInfo(from, id, seq, to));
        }
        return CollectionUtils.sorted(collection.build());
    }

    public static final IndexDefinition readIndexInfo(SupportSQLiteDatabase database, String name, boolean isUnique) throws IOException {
        CodecStringFactory query = new CodecStringFactory("PRAGMA index_xinfo(`" + name + "`)", 4);
        Closeable resource = (Closeable) database.query(query);
        IndexDefinition indexInfo;
        try {
            Cursor statement = (Cursor) resource;
            int seqnoIdx = statement.getColumnIndex("seqno");
            int cidIdx = statement.getColumnIndex("cid");
            int nameIdx = statement.getColumnIndex("name");
            int descIdx = statement.getColumnIndex("desc");
            
            if (seqnoIdx == -1 || cidIdx == -1 || nameIdx == -1 || descIdx == -1) {
                indexInfo = null;
            } else {
                // Both maps are keyed by seqno, so their values come out in index order and the
                // two lists stay aligned. For example, seqno 0 to a ASC and seqno 1 to b DESC give
                // [a, b] and [ASC, DESC].
                TreeMap records = new TreeMap();
                TreeMap mappings = new TreeMap();
                
                while (statement.moveToNext()) {
                    // A negative cid marks the rowid or an expression rather than a table column,
                    // so those rows are left out.
                    if (statement.getInt(cidIdx) < 0) continue;
                    int seqno = statement.getInt(seqnoIdx);
                    String colName = statement.getString(nameIdx);
                    // Any desc value of 0 or below maps to ASC; only positive values give DESC.
                    String order = statement.getInt(descIdx) <= 0 ? "ASC" : "DESC";
                    records.put(seqno, colName);
                    mappings.put(seqno, order);
                }
                
                Collection vals = records.values();
                vals.getClass();
                List colNames = new ArrayList(vals);
                
                Collection valOrder = mappings.values();
                valOrder.getClass();
                List order = new ArrayList(valOrder);
                
                indexInfo = new IndexDefinition(name, isUnique, colNames, order);
            }
        } catch (Throwable error) {
            // Close with the failure attached, then rethrow it
            try {
                throw error;
            } finally {
                ActivityUtils.closeFinally(resource, error);
            }
        }
        // Reached only on success, since the catch block always rethrows.
        resource.close();
        return indexInfo;
    }

    /**
     * Re-reads three debug properties; an unset or blank property leaves its flag unchanged. A set
     * value counts as true only when it is 1 or true in any letter case, so 0, yes or on turn the
     * flag off. Each change is logged once, and the full state is always logged under two tags at
     * the end, even when nothing changed.
     */
    public static void refreshDiagnosticFlags() {
        String focusZoomProp = getSystemProperty("debug.mivivia.disable_focus_zoom");
        if (focusZoomProp != null) {
            boolean zoomValue = focusZoomProp.equals("1") || focusZoomProp.equalsIgnoreCase("true");
            if (disableFocusZoom != zoomValue) {
                disableFocusZoom = zoomValue;
                Log.e("LobbyScrollPerf", "TvDevicePerf.disableFocusZoomForDiag=" + zoomValue);
            }
        }

        String binderProp = getSystemProperty("debug.mivivia.binder_diag");
        if (binderProp != null) {
            boolean binderValue = binderProp.equals("1") || binderProp.equalsIgnoreCase("true");
            if (PerfLogThrottle.enabled != binderValue) {
                PerfLogThrottle.enabled = binderValue;
                Log.e("LobbyScrollPerf", "LobbyBinderDiag.enabled=" + binderValue);
            }
        }

        String rowProp = getSystemProperty("debug.mivivia.force_smooth_row");
        if (rowProp != null) {
            boolean rowValue = rowProp.equals("1") || rowProp.equalsIgnoreCase("true");
            if (forceSmoothRow != rowValue) {
                forceSmoothRow = rowValue;
                Log.e("LobbyScrollPerf", "TvDevicePerf.forceSmoothRowForDiag=" + rowValue);
            }
        }

        // Reads each volatile field once so the first summary line reports one consistent set of
        // values.
        boolean zoom = disableFocusZoom;
        boolean binder = PerfLogThrottle.enabled;
        boolean row = forceSmoothRow;
        boolean busy = scrollBusy;
        
        StringBuilder sb1 = new StringBuilder();
        sb1.append("PERF_DIAG disableFocusZoom=").append(zoom);
        sb1.append(" binderDiag=").append(binder);
        sb1.append(" forceSmoothRow=").append(row);
        sb1.append(" featuredForceSmooth=true");
        sb1.append(" scrollBusy=").append(busy);
        Log.e("LobbyScrollPerf", sb1.toString());

        StringBuilder sb2 = new StringBuilder();
        sb2.append("PERF_DIAG disableFocusZoom=").append(disableFocusZoom);
        sb2.append(" binderDiag=").append(PerfLogThrottle.enabled);
        sb2.append(" forceSmoothRow=").append(forceSmoothRow);
        sb2.append(" featuredForceSmooth=true");
        Log.e("TvDevicePerf", sb2.toString());
    }
}
