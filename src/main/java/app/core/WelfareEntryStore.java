/*
 * Holds a database holder, the shared Gson instance from GsonDefaults, and a Type for
 * List<GameDetailWelfareEntry>. Gson needs that Type to keep the element type when reading or
 * writing such a list.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class WelfareEntryStore {
    /**
     * Built once per class load through TypeToken.getParameterized, since
     * List<GameDetailWelfareEntry>.class cannot be written in Java.
     */
    public static final Type WELFARE_LIST_TYPE = TypeToken.getParameterized(List.class, GameDetailWelfareEntry.class).getType();
    public final DatabaseHolder database;
    public final Gson gson;

    public WelfareEntryStore(DatabaseHolder databaseHolder) {
        Gson gsonContext = GsonDefaults.gson;
        this.database = databaseHolder;
        this.gson = gsonContext;
    }
}
