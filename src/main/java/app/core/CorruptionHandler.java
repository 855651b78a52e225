/*
 * Handles SQLite corruption reports by deleting the affected database files. It first makes sure
 * the shared holder caches a Database wrapper for the database that was reported. A database that
 * is already closed just has its main file deleted. An open one has its attached databases listed
 * while it is still open, is closed, and then every listed file is deleted, or only the main file
 * if the list could not be read.
 */
package app.core;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

public final class CorruptionHandler implements DatabaseErrorHandler {
  public final DbOpenHelper openHelper;
  public final ViewDispatcher databaseHolder;

  public CorruptionHandler(DbOpenHelper openHelper, ViewDispatcher databaseHolder) {
    this.openHelper = openHelper;
    this.databaseHolder = databaseHolder;
  }

  @Override // android.database.DatabaseErrorHandler
  public final void onCorruption(SQLiteDatabase database) {
    // The getClass() calls act as null checks: a null helper or database throws
    // NullPointerException here.
    this.openHelper.getClass();
    int i = SqliteUtils.version;
    database.getClass();
    ViewDispatcher holder = this.databaseHolder;
    Database wrapper = (Database) holder.target;
    // reuse the cached wrapper only when it wraps this very database
    if (wrapper == null || !wrapper.delegate.equals(database)) {
      wrapper = new Database(database);
      holder.target = wrapper;
    }
    SQLiteDatabase db = wrapper.delegate;
    Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + db.getPath());
    // A closed database cannot list attachments, so only its own path is deleted; a null path
    // leaves nothing to delete.
    if (!db.isOpen()) {
      String filename = db.getPath();
      if (filename != null) {
        DbOpenHelper.deleteDatabaseFile(filename);
        return;
      }
      return;
    }
    List<Pair<String, String>> list = null;
    try {
      try {
        // The list must be read before close(), since it needs an open connection. A failure
        // leaves it null, and cleanup falls back to the main path.
        list = db.getAttachedDbs();
      } catch (SQLiteException unused) {
      }
      try {
        // close() need not declare IOException; this keeps the handler below legal
        if (false) {
          throw (IOException) null;
        }
        wrapper.close();
      } catch (IOException unused2) {
      }
    } finally {
      if (list != null) {
        for (Pair<String, String> pair : list) {
          // The second element of each pair is the file path, and it must not be null.
          Object second = pair.second;
          second.getClass();
          DbOpenHelper.deleteDatabaseFile((String) second);
        }
      } else {
        String path = db.getPath();
        if (path != null) {
          DbOpenHelper.deleteDatabaseFile(path);
        }
      }
    }
  }
}
