/*
 * Coroutine body that runs one of three game-library database jobs, chosen by phase, over a list
 * given at construction. Phase 0 reads games carrying every given tag (or all games when no tags
 * remain after trimming), then loads their tag rows and builds snapshots; phase 1 turns category
 * data into category and tab rows and inserts them in one transaction; any other phase turns game
 * snapshots into game and tag rows and inserts them in one transaction. invoke builds a fresh copy
 * through create with the same phase, list and dispatcher and runs invokeSuspend on it; the DAO is
 * the dispatcher's target.
 */
package app.core;

import android.database.Cursor;

import com.mivivia.android.data.db.AppDatabase;
import com.mivivia.android.data.db.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class GameLibrarySyncJob extends SuspendLambda implements SuspendFunction2 {
    public final ViewDispatcher database;
    /**
     * Selects the job: 0 queries, 1 saves categories, anything else saves games; create copies it
     * unchanged.
     */
    public final int phase;
    /**
     * Input list: tag strings for phase 0, GameLibraryCategoryData for phase 1,
     * GameLibraryGameSnapshot otherwise.
     */
    public final List items;

    public GameLibrarySyncJob(List items, ViewDispatcher database, Continuation completion, int phase) {
        super(2, completion);
        this.phase = phase;
        this.items = items;
        this.database = database;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        int phase = this.phase;
        Unit unit = Unit.INSTANCE;
        DataProvider provider = (DataProvider) o1;
        Continuation continuation = (Continuation) o2;
        switch (phase) {
            case 0:
                // Only phase 0 hands back its result, the snapshot list; the other phases return
                // Unit.
                return ((GameLibrarySyncJob) create(provider, continuation)).invokeSuspend(unit);
            case 1: {
                ((GameLibrarySyncJob) create(provider, continuation)).invokeSuspend(unit);
                return unit;
            }
            default: {
                ((GameLibrarySyncJob) create(provider, continuation)).invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Continuation create(Object o1, Continuation completion) {
        int phase = this.phase;
        ViewDispatcher database = this.database;
        List items = this.items;
        switch (phase) {
            case 0:
                return new GameLibrarySyncJob(items, database, completion, 0);
            case 1:
                return new GameLibrarySyncJob(items, database, completion, 1);
            default:
                return new GameLibrarySyncJob(items, database, completion, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object o1) {
        int phase = this.phase;
        Unit unit = Unit.INSTANCE;
        ViewDispatcher database = this.database;
        Iterable items = this.items;
        switch (phase) {
            case 0: {
                GameLibraryGameDao dao = (GameLibraryGameDao) database.target;
                // Rethrows if the resumed value carries a failure, before any database work.
                Coroutines.throwOnFailure(o1);
                int capacity = CollectionUtils2.collectionSizeOrDefault(items, 10);
                ArrayList trimmed = new ArrayList<>(capacity);
                // Trims each tag; for example [" rpg ", "", "  "] becomes ["rpg", "", ""], and the
                // empty filter below leaves ["rpg"].
                for (String tag : (Iterable<String>) items) {
                    trimmed.add(StringUtils2.trim(tag).toString());
                }
                ArrayList nonEmpty = new ArrayList<>();
                int size = trimmed.size();
                int i = 0;
                while (i < size) {
                    Object o2 = trimmed.get(i);
                    i++;
                    if (((String) o2).length() > 0) {
                        nonEmpty.add(o2);
                    }
                }
                // size1 is the number of required tags; it binds both the "? = 0" switch and the
                // HAVING count.
                int size1 = nonEmpty.size();
                AppDatabase appDb = (AppDatabase_Impl) dao.database;
                // When the first placeholder is 0 the WHERE is true for every game, so no tags
                // means all games; otherwise a game matches only if the count of its distinct tags
                // within the list equals the number of requested tags.
                StringBuilder builder = HashUtils.newBuilder("\n        SELECT g.* FROM game_lib_game g\n        WHERE ? = 0\n        OR g.catalogId IN (\n          SELECT t.catalogId FROM game_lib_game_tag t\n          WHERE t.tag IN (");
                int size2 = nonEmpty.size();
                // One placeholder per tag; with zero tags none are appended.
                androidx.room.util.StringUtil.appendPlaceholders(builder, size2);
                builder.append(")");
                builder.append("\n");
                builder.append("          GROUP BY t.catalogId");
                StringBuilderUtils.appendAll(builder, "\n", "          HAVING COUNT(DISTINCT t.tag) = ", "?", "\n");
                StringBuilderUtils.appendAll(builder, "        )", "\n", "        ORDER BY g.sortWeight DESC, g.title COLLATE NOCASE ASC", "\n");
                String sql = builder.append("        ").toString();
                // Binding layout: index 1 is the tag count, 2 through size2+1 the tags, size2+2
                // the HAVING count; for two tags that is 1, then 2 and 3, then 4.
                int argIndex = 2;
                int bindCount = size2 + 2;
                ParamStatement statement = ParamStatement.obtain(bindCount, sql);
                long size1Long = size1;
                statement.bindLong(1, size1Long);
                int size3 = nonEmpty.size();
                int i3 = 0;
                while (i3 < size3) {
                    Object o2 = nonEmpty.get(i3);
                    i3++;
                    statement.bindString(argIndex, (String) o2);
                    argIndex++;
                }
                // The last slot repeats the tag count for the HAVING clause.
                statement.bindLong(bindCount, size1Long);
                // Room throws here if a suspending transaction is active, since this query runs
                // directly on the calling thread.
                appDb.assertNotSuspendingTransaction();
                Cursor cursor = appDb.query(statement);
                ArrayList rows;
                try {
                    // Column indexes are looked up by name once, throwing if a column is missing,
                    // then reused for every row.
                    int catalogIdIdx = MathUtils.getColumnIndexOrThrow(cursor, "catalogId");
                    int idIdx = MathUtils.getColumnIndexOrThrow(cursor, "id");
                    int titleIdx = MathUtils.getColumnIndexOrThrow(cursor, "title");
                    int subtitleIdx = MathUtils.getColumnIndexOrThrow(cursor, "subtitle");
                    int tagsIdx = MathUtils.getColumnIndexOrThrow(cursor, "displayTags");
                    int phoneIdx = MathUtils.getColumnIndexOrThrow(cursor, "supportsPhone");
                    int controllerIdx = MathUtils.getColumnIndexOrThrow(cursor, "supportsController");
                    int bgIdx = MathUtils.getColumnIndexOrThrow(cursor, "bgUrl");
                    int logoIdx = MathUtils.getColumnIndexOrThrow(cursor, "logoUrl");
                    int weightIdx = MathUtils.getColumnIndexOrThrow(cursor, "sortWeight");
                    int versionIdx = MathUtils.getColumnIndexOrThrow(cursor, "detailVersion");
                    int count = cursor.getCount();
                    rows = new ArrayList<>(count);
                    while (cursor.moveToNext()) {
                        String catalogId = cursor.getString(catalogIdIdx);
                        int id = cursor.getInt(idIdx);
                        String title = cursor.getString(titleIdx);
                        String subtitle = cursor.getString(subtitleIdx);
                        String displayTags = cursor.getString(tagsIdx);
                        // SQLite keeps booleans as integers; any nonzero value reads as true.
                        boolean supportsPhone = cursor.getInt(phoneIdx) != 0;
                        boolean supportsController = cursor.getInt(controllerIdx) != 0;
                        String bgUrl = cursor.getString(bgIdx);
                        String logoUrl = cursor.getString(logoIdx);
                        int sortWeight = cursor.getInt(weightIdx);
                        // detailVersion stays null when the column is SQL NULL instead of reading
                        // as 0.
                        Long detailVersion = cursor.isNull(versionIdx) ? null : Long.valueOf(cursor.getLong(versionIdx));
                        rows.add(new GameLibGameEntity(catalogId, id, title, subtitle, displayTags, supportsPhone, supportsController, bgUrl, logoUrl, sortWeight, detailVersion));
                    }
                } finally {
                    // Cursor and statement are released even if reading a row throws.
                    cursor.close();
                    statement.release();
                }
                boolean empty = rows.isEmpty();
                // The shared empty list is the result when nothing matched, and it is also the
                // fallback tag list for games without tag rows.
                List result = EmptyList2.INSTANCE;
                if (!empty) {
                    int c01 = CollectionUtils2.collectionSizeOrDefault(rows, 10);
                    ArrayList catalogIds = new ArrayList<>(c01);
                    int size4 = rows.size();
                    int i4 = 0;
                    while (i4 < size4) {
                        Object o2 = rows.get(i4);
                        i4++;
                        catalogIds.add(((GameLibGameEntity) o2).catalogId);
                    }
                    AppDatabase appDb2 = (AppDatabase_Impl) dao.database;
                    // A second query loads tag rows for all matched games at once, with one
                    // placeholder per catalog id bound from index 1.
                    StringBuilder builder4 = HashUtils.newBuilder("SELECT * FROM game_lib_game_tag WHERE catalogId IN (");
                    int size5 = catalogIds.size();
                    androidx.room.util.StringUtil.appendPlaceholders(builder4, size5);
                    ParamStatement statement1 = ParamStatement.obtain(size5, builder4.append(")").toString());
                    int size6 = catalogIds.size();
                    int i5 = 1;
                    int i6 = 0;
                    while (i6 < size6) {
                        Object o2 = catalogIds.get(i6);
                        i6++;
                        statement1.bindString(i5, (String) o2);
                        i5++;
                    }
                    appDb2.assertNotSuspendingTransaction();
                    Cursor cursor1 = appDb2.query(statement1);
                    ArrayList tagRows;
                    try {
                        int catalogIdIdx1 = MathUtils.getColumnIndexOrThrow(cursor1, "catalogId");
                        int tagIdx = MathUtils.getColumnIndexOrThrow(cursor1, "tag");
                        int count = cursor1.getCount();
                        tagRows = new ArrayList<>(count);
                        while (cursor1.moveToNext()) {
                            String catalogId = cursor1.getString(catalogIdIdx1);
                            String tag = cursor1.getString(tagIdx);
                            tagRows.add(new GameTagEntity(catalogId, tag));
                        }
                    } finally {
                        cursor1.close();
                        statement1.release();
                    }
                    // Groups tags by catalog id in first-seen order; for example rows (a, rpg),
                    // (a, co-op), (b, rpg) give a to [rpg, co-op] and b to [rpg].
                    LinkedHashMap tagsByCatalog = new LinkedHashMap<>();
                    int size7 = tagRows.size();
                    int i7 = 0;
                    while (i7 < size7) {
                        Object o2 = tagRows.get(i7);
                        i7++;
                        GameTagEntity tagEntity = (GameTagEntity) o2;
                        String catalogId = tagEntity.catalogId;
                        Object o3 = tagsByCatalog.get(catalogId);
                        if (o3 == null) {
                            o3 = new ArrayList<>();
                            tagsByCatalog.put(catalogId, o3);
                        }
                        ((List) o3).add(tagEntity.tag);
                    }
                    int c02 = CollectionUtils2.collectionSizeOrDefault(rows, 10);
                    ArrayList snapshots = new ArrayList<>(c02);
                    int size8 = rows.size();
                    int i8 = 0;
                    while (i8 < size8) {
                        Object o2 = rows.get(i8);
                        i8++;
                        GameLibGameEntity row = (GameLibGameEntity) o2;
                        String catalogId = row.catalogId;
                        int id = (int) row.id;
                        String title = row.title;
                        String subtitle = row.subtitle;
                        // displayTags is split on commas, then parts are trimmed and empty ones
                        // dropped; for example "Action, ,RPG" gives [Action, RPG].
                        Iterable tagNames = StringUtils2.split(row.displayTags, new char[]{','}, 6);
                        int c03 = CollectionUtils2.collectionSizeOrDefault(tagNames, 10);
                        ArrayList trimmedTags = new ArrayList<>(c03);
                        for (String s1 : (Iterable<String>) tagNames) {
                            trimmedTags.add(StringUtils2.trim(s1).toString());
                        }
                        ArrayList tags = new ArrayList<>();
                        int size9 = trimmedTags.size();
                        int i9 = 0;
                        while (i9 < size9) {
                            Object o3 = trimmedTags.get(i9);
                            i9++;
                            if (((String) o3).length() > 0) {
                                tags.add(o3);
                            }
                        }
                        List list8 = (List) tagsByCatalog.get(row.catalogId);
                        // Games without tag rows get the empty list rather than null.
                        List filterTags = list8 == null ? result : list8;
                        boolean supportsPhone = row.supportsPhone;
                        boolean supportsController = row.supportsController;
                        String bgUrl = row.bgUrl;
                        String logoUrl = row.logoUrl;
                        int sortWeight = row.sortWeight;
                        Long detailVersion = row.detailVersion;
                        snapshots.add(new GameLibraryGameSnapshot(catalogId, id, title, subtitle, tags, filterTags, supportsPhone, supportsController, bgUrl, logoUrl, sortWeight, detailVersion));
                    }
                    result = snapshots;
                }
                return result;
            }
            case 1: {
                Coroutines.throwOnFailure(o1);
                int capacity = CollectionUtils2.collectionSizeOrDefault(items, 10);
                // One category group per input item, carrying its sort, gallery id and name.
                ArrayList categories = new ArrayList<>(capacity);
                for (GameLibraryCategoryData category : (Iterable<GameLibraryCategoryData>) items) {
                    categories.add(new GameLibCategoryGroup(category.sort, category.galleryId, category.name));
                }
                ArrayList tabs = new ArrayList<>();
                for (GameLibraryCategoryData category : (Iterable<GameLibraryCategoryData>) items) {
                    ArrayList tabList = category.tabs;
                    int c01 = CollectionUtils2.collectionSizeOrDefault(tabList, 10);
                    ArrayList tabRows = new ArrayList<>(c01);
                    int size = tabList.size();
                    int i = 0;
                    int i1 = 0;
                    // i walks the tabs while i1 counts positions; i1 going negative means the
                    // index overflowed, which throws.
                    while (i < size) {
                        Object o2 = tabList.get(i);
                        i++;
                        int i2 = i1 + 1;
                        if (i1 < 0) {
                            ListUtils.throwIndexOverflow();
                            throw null;
                        }
                        FilterTabSnapshot tab = (FilterTabSnapshot) o2;
                        // Tab id is the gallery id, "#" and the position, e.g. gallery "g7", third
                        // tab gives "g7#2", so ids differ within a category.
                        String id = category.galleryId + "#" + i1;
                        String galleryId = category.galleryId;
                        String label = tab.label;
                        String filterTag = tab.filterTag;
                        // A missing filter tag is stored as an empty string.
                        if (filterTag == null) {
                            filterTag = "";
                        }
                        tabRows.add(new GameLibCategoryTabEntity(id, galleryId, label, i1, filterTag));
                        i1 = i2;
                    }
                    tabs.addAll(tabRows);
                }
                GameLibraryGameDao dao = (GameLibraryGameDao) database.target;
                AppDatabase appDb = (AppDatabase_Impl) dao.database;
                // endTransaction commits only if setTransactionSuccessful ran, so a failing insert
                // rolls back both categories and tabs.
                appDb.beginTransaction();
                try {
                    dao.insertCategories(categories, tabs);
                    appDb.setTransactionSuccessful();
                } finally {
                    appDb.endTransaction();
                }
                return unit;
            }
            default: {
                Coroutines.throwOnFailure(o1);
                int capacity = CollectionUtils2.collectionSizeOrDefault(items, 10);
                ArrayList games = new ArrayList<>(capacity);
                for (GameLibraryGameSnapshot snap : (Iterable<GameLibraryGameSnapshot>) items) {
                    String catalogId = snap.catalogId;
                    int id = snap.id;
                    String title = snap.title;
                    String subtitle = snap.subtitle;
                    // Display tags are joined with commas, the form phase 0 splits apart again.
                    String displayTags = CollectionUtils.joinToString(snap.tags, ",", (CharSequence) null, 62);
                    boolean supportsPhone = snap.supportsPhone;
                    boolean supportsController = snap.supportsController;
                    String bgUrl = snap.bgUrl;
                    String logoUrl = snap.logoUrl;
                    int sortWeight = snap.sortWeight;
                    Long detailVersion = snap.detailVersion;
                    games.add(new GameLibGameEntity(catalogId, id, title, subtitle, displayTags, supportsPhone, supportsController, bgUrl, logoUrl, sortWeight, detailVersion));
                }
                ArrayList tags = new ArrayList<>();
                for (GameLibraryGameSnapshot snap : (Iterable<GameLibraryGameSnapshot>) items) {
                    Iterable filterTags = snap.filterTags;
                    int c01 = CollectionUtils2.collectionSizeOrDefault(filterTags, 10);
                    ArrayList trimmed = new ArrayList<>(c01);
                    // Filter tags are trimmed first so surrounding spaces never make two tags
                    // differ.
                    for (String s : (Iterable<String>) filterTags) {
                        trimmed.add(StringUtils2.trim(s).toString());
                    }
                    ArrayList nonEmpty = new ArrayList<>();
                    int size = trimmed.size();
                    int i = 0;
                    while (i < size) {
                        Object o2 = trimmed.get(i);
                        i++;
                        String s = (String) o2;
                        if (s.length() > 0) {
                            String s1 = StringUtils2.trim(s).toString();
                            if (s1 == null) {
                                s1 = "";
                            }
                            // Keeps a tag only when non-empty, not "全部" and not "all" in any case;
                            // for example [" All ", "rpg", "全部"] keeps only "rpg".
                            if (s1.length() == 0 || s1.equals("全部") ? false : !s1.equalsIgnoreCase("all")) {
                                nonEmpty.add(o2);
                            }
                        }
                    }
                    // LinkedHashSet drops duplicates while keeping first order, so each game gets
                    // one tag row per distinct tag.
                    Iterable distinct = CollectionUtils.toList(new LinkedHashSet<>(nonEmpty));
                    int c02 = CollectionUtils2.collectionSizeOrDefault(distinct, 10);
                    ArrayList tagRows = new ArrayList<>(c02);
                    for (String s : (Iterable<String>) distinct) {
                        String catalogId = snap.catalogId;
                        tagRows.add(new GameTagEntity(catalogId, s));
                    }
                    tags.addAll(tagRows);
                }
                GameLibraryGameDao dao = (GameLibraryGameDao) database.target;
                AppDatabase appDb = (AppDatabase_Impl) dao.database;
                // Games and their tags are written together, and rolled back together if
                // insertGames throws.
                appDb.beginTransaction();
                try {
                    dao.insertGames(games, tags);
                    appDb.setTransactionSuccessful();
                } finally {
                    appDb.endTransaction();
                }
                return unit;
            }
        }
    }
}
