/*
 * Runs cached-data work inside coroutines: it reads single cached rows or grouped tables from the
 * Room database and parses their JSON with Gson, deletes stored entries, turns stored snapshots
 * into UI models, builds the home screen state, and executes a Retrofit call synchronously. invoke
 * asks create for a fresh instance with the same payload and taskId, then runs that instance's
 * invokeSuspend with Unit as the resumed value. Every body first calls throwOnFailure on that
 * value. No body waits on anything, so each one returns its result or throws in a single pass.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.database.Cursor;

import com.mivivia.android.data.db.AppDatabase;
import com.mivivia.android.data.db.AppDatabase_Impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One suspend-lambda class carries nine separate bodies. taskId picks the body and fixes what
 * payload must be: 0 takes a MultiStateHolder, 1 a ZlMultiHelper, 2 a DataHolder, 3 and 7 a
 * ViewDispatcher, 4 a List, 5 a GroupedSuccess, 6 a SuccessResult2, and any other id a Retrofit Call.
 * The arity 2 passed to super matches invoke taking a receiver plus a completion.
 */
public final class CacheQueryTask extends SuspendLambda implements SuspendFunction2 {
    /**
     * Chooses the body in invoke, create and invokeSuspend, and each copy made by create inherits
     * it, so the copy runs the same body.
     */
    public final int taskId;
    /**
     * Shared as-is by every copy that create makes. create casts it to the type that taskId
     * expects, so a mismatched payload fails there with a ClassCastException before any body runs.
     */
    public final Object payload;

    /**
     * Stores payload and id without checking them. The type rule is enforced only later, by the
     * casts in create and invokeSuspend.
     */
    public CacheQueryTask(Object payload, Continuation continuation, int taskId) {
        super(2, continuation);
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        switch (taskId) {
            case 0: {
                // The receiver is cast to DataProvider, but create ignores it, so only payload and
                // taskId carry over to the copy.
                CacheQueryTask task = (CacheQueryTask) create((DataProvider) value, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                // The delete body's own return value is dropped, and Unit is returned directly.
                task.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                CacheQueryTask task = (CacheQueryTask) create((DataProvider) value, (Continuation) completion);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                CacheQueryTask task = (CacheQueryTask) create((DataProvider) value, (Continuation) completion);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 3: {
                CacheQueryTask task = (CacheQueryTask) create((DataProvider) value, (Continuation) completion);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 4: {
                CacheQueryTask task = (CacheQueryTask) create((DataProvider) value, (Continuation) completion);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 5: {
                CacheQueryTask task = (CacheQueryTask) create((DataProvider) value, (Continuation) completion);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 6: {
                CacheQueryTask task = (CacheQueryTask) create((DataProvider) value, (Continuation) completion);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 7: {
                CacheQueryTask task = (CacheQueryTask) create((DataProvider) value, (Continuation) completion);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            default: {
                CacheQueryTask task = (CacheQueryTask) create((DataProvider) value, (Continuation) completion);
                return task.invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Continuation wrapped;
        switch (taskId) {
            case 0:
                wrapped = new CacheQueryTask((MultiStateHolder) payload, continuation, 0);
                return wrapped;
            case 1:
                wrapped = new CacheQueryTask((ZlMultiHelper) payload, continuation, 1);
                return wrapped;
            case 2:
                wrapped = new CacheQueryTask((DataHolder) payload, continuation, 2);
                return wrapped;
            case 3:
                wrapped = new CacheQueryTask((ViewDispatcher) payload, continuation, 3);
                return wrapped;
            case 4:
                wrapped = new CacheQueryTask((List) payload, continuation, 4);
                return wrapped;
            case 5:
                wrapped = new CacheQueryTask((GroupedSuccess) payload, continuation, 5);
                return wrapped;
            case 6:
                wrapped = new CacheQueryTask((SuccessResult2) payload, continuation, 6);
                return wrapped;
            case 7:
                wrapped = new CacheQueryTask((ViewDispatcher) payload, continuation, 7);
                return wrapped;
            default:
                wrapped = new CacheQueryTask((retrofit2.Call) payload, continuation, 8);
                return wrapped;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Fallback returned when the group table is empty, and used for a gallery with no tabs or
        // a page with no hero module.
        List emptyList = EmptyList2.INSTANCE;
        switch (taskId) {
            case 0: {
                Coroutines.throwOnFailure(result);
                // The holder's state is a DataHolder. Its first slot is the database and its third
                // slot is the prepared delete statement.
                DataHolder holder = (DataHolder) ((MultiStateHolder) payload).state;
                AppDatabase database = (AppDatabase_Impl) holder.first;
                // Room rejects a blocking call on a thread that is inside a suspending
                // transaction, so this check runs before any statement is touched.
                database.assertNotSuspendingTransaction();
                StatementHolder statementHolder = (DeleteEntryStatement) holder.third;
                // The statement is taken from the holder and must go back through release. The
                // outer finally does this even when the update or the transaction throws.
                androidx.sqlite.db.SupportSQLiteStatement acquire = statementHolder.acquire();
                // Binds the first placeholder of the prepared delete to the fixed key my_games.
                acquire.bindString(1, "my_games");
                try {
                    // endTransaction commits only if setTransactionSuccessful has run. An
                    // exception from executeUpdateDelete skips that call, so the delete is rolled
                    // back.
                    database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    statementHolder.release(acquire);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Coroutines.throwOnFailure(result);
                ZlMultiHelper helper = (ZlMultiHelper) payload;
                // helper.primary is a MultiStateHolder whose state is the database.
                // helper.secondary is the Gson instance used below.
                MultiStateHolder holder = (MultiStateHolder) helper.primary;
                // The SQL has no placeholders and is given 0 for obtain's first argument. The id
                // is fixed to home, so at most one row can come back.
                ParamStatement query = ParamStatement.obtain(0, "SELECT * FROM featured_page WHERE id = 'home' LIMIT 1");
                AppDatabase database = (AppDatabase_Impl) holder.state;
                database.assertNotSuspendingTransaction();
                Cursor cursor = database.query(query);
                FeaturedPageEntity entity;
                try {
                    // Column positions are resolved by name once, before any row is read, so the
                    // reads below do not depend on the table's column order.
                    int idx1 = MathUtils.getColumnIndex(cursor, "id");
                    int idx2 = MathUtils.getColumnIndex(cursor, "payloadJson");
                    int idx3 = MathUtils.getColumnIndex(cursor, "fetchedAtMillis");
                    // Only the first row is read. An empty result leaves entity null, and the body
                    // then returns null without calling Gson.
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(idx1);
                        String payloadJson = cursor.getString(idx2);
                        long fetchedAtMillis = cursor.getLong(idx3);
                        entity = new FeaturedPageEntity(id, payloadJson, fetchedAtMillis);
                    } else {
                        entity = null;
                    }
                } finally {
                    // The cursor is closed and the query released on both paths, including when a
                    // column read throws.
                    cursor.close();
                    query.release();
                }
                if (entity != null) {
                    // A payload that fails to parse is treated like a missing row. The
                    // JsonSyntaxException is swallowed and null is returned.
                    try {
                        Gson gson = (Gson) helper.secondary;
                        return gson.fromJson(entity.payloadJson, FeaturedPageSnapshot.class);
                    } catch (JsonSyntaxException unused) {
                    }
                }
                // Reached when no row exists or the stored JSON failed to parse, so callers cannot
                // tell those two cases apart.
                return null;
            }
            case 2: {
                Coroutines.throwOnFailure(result);
                DataHolder holder = (DataHolder) payload;
                // holder.first is a ZlMultiHelper whose primary slot is the database.
                // holder.second is Gson and holder.third is the list Type used for parsing.
                ZlMultiHelper pagesHelper = (ZlMultiHelper) holder.first;
                // Same single-row pattern as the featured page read, keyed on the fixed id all.
                ParamStatement query = ParamStatement.obtain(0, "SELECT * FROM fixed_pages WHERE id = 'all' LIMIT 1");
                AppDatabase database = (AppDatabase_Impl) pagesHelper.primary;
                database.assertNotSuspendingTransaction();
                Cursor cursor = database.query(query);
                FixedPagesEntity entity;
                try {
                    int idx1 = MathUtils.getColumnIndex(cursor, "id");
                    int idx2 = MathUtils.getColumnIndex(cursor, "payloadJson");
                    int idx3 = MathUtils.getColumnIndex(cursor, "fetchedAtMillis");
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(idx1);
                        String payloadJson = cursor.getString(idx2);
                        long fetchedAtMillis = cursor.getLong(idx3);
                        entity = new FixedPagesEntity(id, payloadJson, fetchedAtMillis);
                    } else {
                        entity = null;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                if (entity != null) {
                    try {
                        Gson gson = (Gson) holder.second;
                        // A Type object, not List.class, is needed so that Gson can build the
                        // list's elements as their declared type instead of generic maps.
                        return (List) gson.fromJson(entity.payloadJson, (Type) holder.third);
                    } catch (JsonSyntaxException unused) {
                    }
                }
                // null means either that the row is missing or that the JSON did not parse.
                return null;
            }
            case 3: {
                Coroutines.throwOnFailure(result);
                // The payload's target is the DAO, and its database field supplies the connection
                // for both queries below.
                GameLibraryGameDao dao = (GameLibraryGameDao) ((ViewDispatcher) payload).target;
                ParamStatement groupQuery = ParamStatement.obtain(0, "SELECT * FROM game_lib_category_group ORDER BY sort DESC");
                AppDatabase db1 = (AppDatabase_Impl) dao.database;
                db1.assertNotSuspendingTransaction();
                Cursor groupCursor = db1.query(groupQuery);
                ArrayList<GameLibCategoryGroup> list1;
                try {
                    int idx1 = MathUtils.getColumnIndex(groupCursor, "galleryId");
                    int idx2 = MathUtils.getColumnIndex(groupCursor, "galleryName");
                    int idx3 = MathUtils.getColumnIndex(groupCursor, "sort");
                    // Presized to the row count. Each row becomes a group built as (sort,
                    // galleryId, label), with the arguments in a different order from the columns.
                    list1 = new ArrayList<>(groupCursor.getCount());
                    while (groupCursor.moveToNext()) {
                        String galleryId = groupCursor.getString(idx1);
                        String label = groupCursor.getString(idx2);
                        int sort1 = groupCursor.getInt(idx3);
                        list1.add(new GameLibCategoryGroup(sort1, galleryId, label));
                    }
                } finally {
                    groupCursor.close();
                    groupQuery.release();
                }
                // With no groups there is nothing to attach tabs to, so the tab table is not
                // queried and the shared empty list is returned.
                if (list1.isEmpty()) {
                    return emptyList;
                }
                // Tabs are read in ascending sort order. The buckets below keep this order unless
                // the later sort changes it.
                ParamStatement tabQuery = ParamStatement.obtain(0, "SELECT * FROM game_lib_category_tab ORDER BY sort ASC");
                AppDatabase db = (AppDatabase_Impl) dao.database;
                db.assertNotSuspendingTransaction();
                Cursor tabCursor = db.query(tabQuery);
                ArrayList<GameLibCategoryTabEntity> tabList;
                try {
                    int colIdx1 = MathUtils.getColumnIndex(tabCursor, "id");
                    int colIdx2 = MathUtils.getColumnIndex(tabCursor, "galleryId");
                    int colIdx3 = MathUtils.getColumnIndex(tabCursor, "label");
                    int colIdx4 = MathUtils.getColumnIndex(tabCursor, "filterTag");
                    int colIdx5 = MathUtils.getColumnIndex(tabCursor, "sort");
                    tabList = new ArrayList<>(tabCursor.getCount());
                    while (tabCursor.moveToNext()) {
                        String id = tabCursor.getString(colIdx1);
                        String tabGalleryId = tabCursor.getString(colIdx2);
                        String tagName = tabCursor.getString(colIdx3);
                        String tagName2 = tabCursor.getString(colIdx4);
                        int sort2 = tabCursor.getInt(colIdx5);
                        // The constructor takes id, galleryId, label, sort, filterTag, which
                        // differs from the column order. Keep the two in step when adding columns.
                        tabList.add(new GameLibCategoryTabEntity(id, tabGalleryId, tagName, sort2, tagName2));
                    }
                } finally {
                    tabCursor.close();
                    tabQuery.release();
                }
                // Groups tabs under their galleryId. Each bucket keeps query order, and a
                // galleryId seen again appends to the existing bucket instead of replacing it.
                LinkedHashMap<String, List<GameLibCategoryTabEntity>> tabByGalleryId = new LinkedHashMap<>();
                for (GameLibCategoryTabEntity tab : tabList) {
                    String galleryId = tab.galleryId;
                    List<GameLibCategoryTabEntity> bucket = tabByGalleryId.get(galleryId);
                    if (bucket == null) {
                        bucket = new ArrayList<>();
                        tabByGalleryId.put(galleryId, bucket);
                    }
                    bucket.add(tab);
                }
                // The groups are re-sorted with SortComparator(4), so the output order follows
                // that comparator rather than the SQL ORDER BY.
                Iterable<GameLibCategoryGroup> sortedGroups = CollectionUtils.sortedWith(list1, new SortComparator(4));
                ArrayList<GameLibraryCategoryData> resultList = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(sortedGroups, 10));
                for (GameLibCategoryGroup group : sortedGroups) {
                    String groupId = group.galleryId;
                    String galleryName = group.galleryName;
                    int sortVal = group.sort;
                    // A group whose galleryId has no tabs gets the empty list, so it still appears
                    // in the result, with zero tabs.
                    Collection sourceList = tabByGalleryId.get(groupId);
                    if (sourceList == null) {
                        sourceList = emptyList;
                    }
                    Iterable<GameLibCategoryTabEntity> sortedTabs = CollectionUtils.sortedWith(sourceList, new SortComparator(5));
                    ArrayList<FilterTabSnapshot> tabsSnapshot = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(sortedTabs, 10));
                    for (GameLibCategoryTabEntity itemEntity : sortedTabs) {
                        String label = itemEntity.label;
                        String filterTag = itemEntity.filterTag;
                        // The tag is trimmed, and a tag that is empty after trimming becomes null
                        // through the else branch.
                        String cleanFilterTag = StringUtils2.trim(filterTag).toString();
                        if (cleanFilterTag.length() != 0) {
                            String trimmed = StringUtils2.trim(cleanFilterTag).toString();
                            String resultTag = trimmed != null ? trimmed : "";
                            // An empty tag or an "all" tag means the tab applies no filter
                            if (resultTag.length() == 0 || resultTag.equals("\u5168\u90e8") ? true
                                    : resultTag.equalsIgnoreCase("all")) {
                                cleanFilterTag = null;
                            }
                        } else {
                            cleanFilterTag = null;
                        }
                        tabsSnapshot.add(new FilterTabSnapshot(label, cleanFilterTag));
                    }
                    // One category per group, in sorted group order, each carrying its tabs in the
                    // order set by SortComparator(5).
                    resultList.add(new GameLibraryCategoryData(groupId, galleryName, sortVal, tabsSnapshot));
                }
                return resultList;
            }
            case 4: {
                Coroutines.throwOnFailure(result);
                // The payload is a list of game snapshots. An empty list gives an empty card list.
                List<GameLibraryGameSnapshot> gameList = (List<GameLibraryGameSnapshot>) payload;
                ArrayList<GameCardData> cardList = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(gameList, 10));
                for (GameLibraryGameSnapshot gameItem : gameList) {
                    String itemCatalogId = gameItem.catalogId;
                    int itemId = gameItem.id;
                    String itemTitle = gameItem.title;
                    String itemSubtitle = gameItem.subtitle;
                    List itemTags = gameItem.tags;
                    boolean supportsPhone = gameItem.supportsPhone;
                    boolean supportsControl = gameItem.supportsController;
                    String itemBgUrl = gameItem.bgUrl;
                    String itemLogoUrl = gameItem.logoUrl;
                    Long detailVersion = gameItem.detailVersion;
                    // Copies every snapshot field into a card in the same order, with no
                    // filtering, so the output has exactly one card per snapshot.
                    GameCardData cardData = new GameCardData(itemCatalogId, itemId, itemTitle, itemSubtitle, itemTags, supportsPhone, supportsControl, itemBgUrl, itemLogoUrl, detailVersion);
                    cardList.add(cardData);
                }
                return cardList;
            }
            case 5: {
                Coroutines.throwOnFailure(result);
                GroupedSuccess item = (GroupedSuccess) payload;
                Iterable<GameLibraryCategoryData> categoryList = item.groups;
                // Maps each stored category to a UI model and copies each tab's label and
                // filterTag unchanged. Category and tab order are both preserved.
                ArrayList<GameCategoryUiModel> resultCategories = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(categoryList, 10));
                for (GameLibraryCategoryData category : categoryList) {
                    String catId = category.galleryId;
                    String catName = category.name;
                    ArrayList<FilterTabSnapshot> tabList = category.tabs;
                    ArrayList<FilterTabUiModel> mappedTabs = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(tabList, 10));
                    Iterator iterator = tabList.iterator();
                    while (iterator.hasNext()) {
                        Object snapshotObj = iterator.next();
                        FilterTabSnapshot ts = (FilterTabSnapshot) snapshotObj;
                        FilterTabUiModel uiModel = new FilterTabUiModel(ts.label, ts.filterTag);
                        mappedTabs.add(uiModel);
                    }
                    resultCategories.add(new GameCategoryUiModel(catId, catName, mappedTabs));
                }
                return resultCategories;
            }
            case 6: {
                Coroutines.throwOnFailure(result);
                SuccessResult2 state = (SuccessResult2) payload;
                FeaturedPageSnapshot snapshot = state.snapshot;
                ArrayList<ItemCallback2> featuredModules;
                // When the page carries module sections, each section builds its module from its
                // own lists, title, subtitle and moduleId. Otherwise the else branch derives
                // modules from the page config.
                if (!snapshot.getModuleSections().isEmpty()) {
                    List<FeaturedModuleSnapshot> modules = snapshot.getModuleSections();
                    featuredModules = new ArrayList<>();
                    Iterator iterator = modules.iterator();
                    while (iterator.hasNext()) {
                        FeaturedModuleSnapshot moduleSnapshot = (FeaturedModuleSnapshot) iterator.next();
                        HomeTab moduleType = moduleSnapshot.getType();
                        ItemCallback2 module;
                        // In each case the entries are converted with the section's moduleId. An
                        // empty conversion yields a null module, which is skipped at the add
                        // below, so empty sections never reach the UI.
                        switch (moduleType) {
                            case GAME_TOPICS: {
                                Iterable<FeaturedTopicEntry> topicEntries = moduleSnapshot.getGameTopics();
                                ArrayList topicItems = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(topicEntries, 10));
                                for (FeaturedTopicEntry topicEntry : topicEntries) {
                                    topicItems.add(ActivityUtils.toTopic(topicEntry, moduleSnapshot.getModuleId()));
                                }
                                if (topicItems.isEmpty()) {
                                    module = null;
                                } else {
                                    String moduleTitle = moduleSnapshot.getTitle();
                                    String moduleSubtitle = moduleSnapshot.getSubtitle();
                                    module = new GameTopics(moduleTitle, moduleSubtitle, topicItems);
                                }
                                break;
                            }
                            case CATEGORIES: {
                                Iterable<Category> categoryEntries = moduleSnapshot.getCategories();
                                ArrayList catItems = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(categoryEntries, 10));
                                for (Category catEntry : categoryEntries) {
                                    catItems.add(ActivityUtils.toCategory(catEntry, moduleSnapshot.getModuleId()));
                                }
                                if (catItems.isEmpty()) {
                                    module = null;
                                } else {
                                    // Category shortcuts and hero games take only their items, so
                                    // the section's title and subtitle are not used for them.
                                    module = new CategoryShortcuts(catItems);
                                }
                                break;
                            }
                            case PHONE_CONTROL: {
                                Iterable<FeaturedGameEntry> phoneEntries = moduleSnapshot.getPhoneControlGames();
                                ArrayList phoneItems = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(phoneEntries, 10));
                                for (FeaturedGameEntry entry : phoneEntries) {
                                    phoneItems.add(ActivityUtils.toPhoneGame(entry, moduleSnapshot.getModuleId()));
                                }
                                if (phoneItems.isEmpty()) {
                                    module = null;
                                } else {
                                    String phoneTitle = moduleSnapshot.getTitle();
                                    String phoneSubtitle = moduleSnapshot.getSubtitle();
                                    module = new PhoneControlGames(phoneTitle, phoneSubtitle, phoneItems);
                                }
                                break;
                            }
                            case RANKING: {
                                Iterable<FeaturedRankingEntry> rankEntries = moduleSnapshot.getRankings();
                                ArrayList rankItems = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(rankEntries, 10));
                                for (FeaturedRankingEntry entry : rankEntries) {
                                    rankItems.add(ActivityUtils.toRanking(entry, moduleSnapshot.getModuleId()));
                                }
                                if (rankItems.isEmpty()) {
                                    module = null;
                                } else {
                                    String rankTitle = moduleSnapshot.getTitle();
                                    String rankSubtitle = moduleSnapshot.getSubtitle();
                                    module = new Ranking(rankTitle, rankSubtitle, rankItems);
                                }
                                break;
                            }
                            case HERO: {
                                Iterable<FeaturedHeroGameEntry> heroEntries = moduleSnapshot.getHeroGames();
                                ArrayList heroItems = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(heroEntries, 10));
                                for (FeaturedHeroGameEntry heroEntry : heroEntries) {
                                    heroItems.add(ActivityUtils.toHeroGame(heroEntry, moduleSnapshot.getModuleId()));
                                }
                                if (heroItems.isEmpty()) {
                                    module = null;
                                } else {
                                    module = new HeroGames(heroItems);
                                }
                                break;
                            }
                            default:
                                // Any type not handled above is reported, and the whole body
                                // returns null. Modules built so far are discarded rather than
                                // returned as a partial state.
                                ErrorReporter.reportUnknown();
                                return null;
                        }
                        if (module != null) {
                            featuredModules.add(module);
                        }
                    }
                } else {
                    // No module list: build the enabled module types from the page-level lists
                    Iterable moduleEntries = snapshot.getConfig().getSections();
                    ArrayList enabledEntries = new ArrayList<>();
                    for (Object entry : moduleEntries) {
                        if (((FeaturedSectionConfig) entry).getEnabled()) {
                            enabledEntries.add(entry);
                        }
                    }
                    ArrayList moduleTypes = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(enabledEntries, 10));
                    for (Object entry : enabledEntries) {
                        moduleTypes.add(((FeaturedSectionConfig) entry).getType());
                    }
                    featuredModules = new ArrayList<>();
                    // Each listed type builds a module from the page-level lists. If the same type
                    // appears twice in the config, the same list is turned into two identical
                    // modules.
                    for (Object typeObj : moduleTypes) {
                        HomeTab moduleType = (HomeTab) typeObj;
                        ItemCallback2 module;
                        switch (moduleType) {
                            case GAME_TOPICS: {
                                Iterable<FeaturedTopicEntry> topicEntries = snapshot.getGameTopics();
                                ArrayList topicItems = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(topicEntries, 10));
                                for (FeaturedTopicEntry topicEntry : topicEntries) {
                                    // Page-level lists carry no module id, title or subtitle, so
                                    // empty strings are passed everywhere in this branch.
                                    topicItems.add(ActivityUtils.toTopic(topicEntry, ""));
                                }
                                if (topicItems.isEmpty()) {
                                    module = null;
                                } else {
                                    module = new GameTopics("", "", topicItems);
                                }
                                break;
                            }
                            case CATEGORIES: {
                                Iterable<Category> categoryEntries = snapshot.getCategories();
                                ArrayList catItems = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(categoryEntries, 10));
                                for (Category catEntry : categoryEntries) {
                                    catItems.add(ActivityUtils.toCategory(catEntry, ""));
                                }
                                if (catItems.isEmpty()) {
                                    module = null;
                                } else {
                                    module = new CategoryShortcuts(catItems);
                                }
                                break;
                            }
                            case PHONE_CONTROL: {
                                Iterable<FeaturedGameEntry> phoneEntries = snapshot.getPhoneControlGames();
                                ArrayList phoneItems = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(phoneEntries, 10));
                                for (FeaturedGameEntry entry : phoneEntries) {
                                    phoneItems.add(ActivityUtils.toPhoneGame(entry, ""));
                                }
                                if (phoneItems.isEmpty()) {
                                    module = null;
                                } else {
                                    module = new PhoneControlGames("", "", phoneItems);
                                }
                                break;
                            }
                            case RANKING: {
                                Iterable<FeaturedRankingEntry> rankEntries = snapshot.getRankings();
                                ArrayList rankItems = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(rankEntries, 10));
                                for (FeaturedRankingEntry entry : rankEntries) {
                                    rankItems.add(ActivityUtils.toRanking(entry, ""));
                                }
                                if (rankItems.isEmpty()) {
                                    module = null;
                                } else {
                                    module = new Ranking("", "", rankItems);
                                }
                                break;
                            }
                            case HERO: {
                                Iterable<FeaturedHeroGameEntry> heroEntries = snapshot.getHeroGames();
                                ArrayList heroItems = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(heroEntries, 10));
                                for (FeaturedHeroGameEntry heroEntry : heroEntries) {
                                    heroItems.add(ActivityUtils.toHeroGame(heroEntry, ""));
                                }
                                if (heroItems.isEmpty()) {
                                    module = null;
                                } else {
                                    module = new HeroGames(heroItems);
                                }
                                break;
                            }
                            default:
                                ErrorReporter.reportUnknown();
                                // As in the sections branch, an unknown type reports and abandons
                                // the whole result with null.
                                return null;
                        }
                        if (module != null) {
                            featuredModules.add(module);
                        }
                    }
                }
                // The hero list is the games of the first HeroGames module. With no hero module,
                // or a null games list, it is the empty list.
                ArrayList<ItemCallback2> heroModules = new ArrayList<>();
                Iterator it2 = featuredModules.iterator();
                while (it2.hasNext()) {
                    ItemCallback2 featuredModule = (ItemCallback2) it2.next();
                    if (featuredModule instanceof HeroGames) {
                        heroModules.add(featuredModule);
                    }
                }
                HeroGames heroGamesModule = (HeroGames) CollectionUtils.firstOrNull(heroModules);
                ArrayList<GameCardData> heroListRaw = heroGamesModule != null ? heroGamesModule.games : null;
                List<GameCardData> heroList = heroListRaw != null ? heroListRaw : emptyList;
                Iterable<LobbyTabEntry> tabEntries = snapshot.getTabs();
                ArrayList<TabItem> tabItems = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(tabEntries, 10));
                for (LobbyTabEntry tabEntry : tabEntries) {
                    String tabKey = tabEntry.getTabKey();
                    String tabName = tabEntry.getTabName();
                    // The tab type is resolved from the entry. The same call is repeated below to
                    // decide whether the target id is kept.
                    TabType type = ColorUtils2.resolveTabType(tabEntry);
                    String targetId = tabEntry.getTargetId();
                    TabType type2 = ColorUtils2.resolveTabType(tabEntry);
                    // Only TOPIC tabs keep their target id. Every other tab, and a TOPIC tab with
                    // no id, gets an empty string. For example, a ranking tab with target x stores
                    // an empty string.
                    if (type2 != TabType.TOPIC) {
                        targetId = null;
                    }
                    if (targetId == null) {
                        targetId = "";
                    }
                    TabItem tabItem = new TabItem(tabKey, tabName, type, targetId);
                    tabItems.add(tabItem);
                }
                ExitAppPopup exitPopup = snapshot.getExitAppPopup();
                HomeUpgradePopup upgradePopup = snapshot.getUpgradePopup();
                // Combines modules, hero cards, tabs and both popups as read from the snapshot
                // into the single home-screen state.
                UiState uiState = new UiState(featuredModules, heroList, tabItems, exitPopup, upgradePopup);
                return uiState;
            }
            case 7: {
                Coroutines.throwOnFailure(result);
                // The payload's target is the gateway. loadMyGames runs synchronously inside this
                // body, and an empty list yields an empty map.
                ApiGateway gateway = (ApiGateway) ((ViewDispatcher) payload).target;
                List<MyGameEntity> tabs = gateway.loadMyGames();
                // The map never starts below 16 buckets. Keys are the game ids, so a later row with a
                // repeated key replaces the earlier value but keeps the first key's position in
                // iteration order.
                int capacityGuess = UmengBootstrap.growCapacity(CollectionUtils2.collectionSizeOrDefault(tabs, 10));
                int initialCap = capacityGuess < 16 ? 16 : capacityGuess;
                Map tabMap = new LinkedHashMap<>(initialCap);
                for (MyGameEntity tab : tabs) {
                    // Each stored game is converted to a settings item keyed by its gameId.
                    tabMap.put(tab.gameId, ActivityUtils.toSettingsItem(tab));
                }
                return tabMap;
            }
            default: {
                Coroutines.throwOnFailure(result);
                // The call is executed synchronously on the current thread. A Retrofit Call can be
                // executed only once, so each run of this body needs a fresh, unexecuted Call as
                // payload.
                retrofit2.Call call = (retrofit2.Call) payload;
                retrofit2.Response apiResponse;
                try {
                    apiResponse = call.execute();
                } catch (java.io.IOException e) {
                    // Passed on unwrapped, as the suspend call it stands for does.
                    throw sneakyThrow(e);
                }
                // An unsuccessful response throws HttpException with the whole response before the
                // body is examined. A successful response with no body throws too, e.g. "Response
                // body was null (HTTP 204)", so callers get a non-null body or an exception.
                if (!apiResponse.isSuccessful()) {
                    throw new retrofit2.HttpException(apiResponse);
                }
                Object body = apiResponse.body();
                if (body == null) {
                    // For example, a successful 204 with no body produces the message Response
                    // body was null (HTTP 204).
                    String msg = (new StringBuilder("Response body was null (HTTP ")).append(apiResponse.code()).append(')').toString();
                    String msgStr = msg.toString();
                    throw new IllegalStateException(msgStr);
                }
                // At this point the body is non-null and came from a 2xx response.
                return body;
            }
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included. The cast to T is erased, so the
     * original exception object propagates. The RuntimeException return type exists only so
     * callers can write throw before the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
