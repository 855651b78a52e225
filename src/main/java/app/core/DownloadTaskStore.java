/*
 * Persists game download tasks as one JSON list in private SharedPreferences, holding at most one
 * entry per game id when written through saveTask. loadTasks reads the stored string and parses it
 * with Gson; it returns the shared empty list when nothing is stored or parsing yields null, and
 * deletes the key when the JSON cannot be parsed. saveTask loads the list, copies it into an
 * ArrayList, replaces the task with the same game id in place or appends it, and writes the whole
 * list back.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class DownloadTaskStore {
    public final SharedPreferences prefs;
    public final Gson jsonCodec;
    /**
     * Parameterized type token for List<GameDownloadTask>, so Gson builds task objects rather than
     * generic maps.
     */
    public static final Type taskListType = TypeToken.getParameterized(List.class, GameDownloadTask.class).getType();

    public DownloadTaskStore(Context context) {
        Context appContext = context.getApplicationContext();
        // getClass() here only serves as a null check on the context.
        appContext.getClass();
        Context deviceContext = appContext.getApplicationContext();
        SharedPreferences sharedPrefs =
                deviceContext.getSharedPreferences(
                        "game_download_tasks",
                        0
                );
        sharedPrefs.getClass();
        this.prefs = sharedPrefs;
        this.jsonCodec = new Gson();
    }

    public final List loadTasks() {
        String raw = prefs.getString("tasks_json", null);
        // The returned empty list is shared; callers that need to modify the result must copy it,
        // as saveTask does.
        Object result = EmptyList2.INSTANCE;
        if (raw == null) {
            return (List) result;
        }
        Object parsed = null;
        try {
            // Gson returns null for an empty string, which the check below maps to the empty list.
            parsed = jsonCodec.fromJson(raw, taskListType);
        } catch (JsonParseException e) {
            // Unreadable stored data is dropped.
            prefs.edit().remove("tasks_json").apply();
        }
        // Also reached after a parse failure, once the unreadable key has been removed.
        if (parsed == null) {
            return (List) result;
        }
        return (List) parsed;
    }

    public final void saveTask(GameDownloadTask task) {
        List current = loadTasks();
        List mutable = new ArrayList(current);
        // foundIndex rises once for every element examined, including the match, so it ends equal
        // to the match's index; with [A, B, C] and B matching, A makes it 0 and B makes it 1. When
        // the list runs out without a match it is reset to -1.
        int foundIndex = -1;
        int i = 0;
        int size = mutable.size();
        while (true) {
            if (i < size) {
                Object element = mutable.get(i);
                i++;
                GameDownloadTask candidate = (GameDownloadTask) element;
                if (ObjectUtils.areEqual(
                        candidate.getGameId(),
                        task.getGameId()
                )) {
                    foundIndex++;
                    break;
                }
                foundIndex++;
                continue;
            } else {
                foundIndex = -1;
            }
            break;
        }
        if (foundIndex >= 0) {
            // Replacing in place keeps the task's position in the stored order.
            mutable.set(foundIndex, task);
        } else {
            mutable.add(task);
        }
        String json = jsonCodec.toJson(mutable);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString("tasks_json", json).apply();
    }
}
