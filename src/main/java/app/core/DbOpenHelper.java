/*
 * Deletes a database file after corruption, skipping names that cannot be a file: the in-memory
 * name, and names that are empty or all whitespace. The name is trimmed only for that test, and
 * the untrimmed name is what gets deleted. An exception from the delete is logged rather than
 * thrown.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

/**
 * Open-helper support: removes a database file (with its journal and side files) after corruption.
 */
public final class DbOpenHelper {

    /** In-memory databases (":memory:") and blank names have no file and are left alone. */
    public static void deleteDatabaseFile(String fileName) {
        // fileName must not be null, because this first call dereferences it.
        if (fileName.equalsIgnoreCase(":memory:")) {
            return;
        }
        // Trims characters up to ' ' from both ends by hand. For "  a.db " the loop ends with
        // start 2 and length 5, giving "a.db". An all-blank name pushes start past length, which
        // leaves an empty result.
        int length = fileName.length() - 1;
        int start = 0;
        boolean startFound = false;
        while (start <= length) {
            boolean blank = fileName.charAt(startFound ? length : start) <= ' ';
            if (!startFound) {
                if (blank) {
                    start++;
                } else {
                    startFound = true;
                }
            } else if (blank) {
                length--;
            } else {
                break;
            }
        }
        if (fileName.subSequence(start, length + 1).toString().length() == 0) {
            return;
        }
        Log.w("SupportSQLite", "deleting the database file: " + fileName);
        try {
            SQLiteDatabase.deleteDatabase(new File(fileName));
        } catch (Exception e) {
            Log.w("SupportSQLite", "delete failed: ", e);
        }
    }
}
