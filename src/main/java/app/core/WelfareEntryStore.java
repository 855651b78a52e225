package app.core;

import java.lang.reflect.Type;
import java.util.List;

public final class WelfareEntryStore {
    /**
     * A runtime Type for List<GameDetailWelfareEntry>. Generic arguments are erased, so Gson needs
     * this to deserialize the list elements.
     */
    public static final Type WELFARE_LIST_TYPE = TypeToken.getParameterized(List.class, GameDetailWelfareEntry.class).getType();
    public final DatabaseHolder database;
    public final GsonContext gson;

    public WelfareEntryStore(DatabaseHolder databaseHolder) {
        GsonContext gsonContext = GsonDefaults.gson;
        this.database = databaseHolder;
        this.gson = gsonContext;
    }
}
