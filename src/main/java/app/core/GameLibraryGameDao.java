/*
 * Writes library categories and games through four insert adapters, all built on the same
 * database. Each insert method first asserts it is not inside a suspending transaction. It then
 * writes its two lists in a fixed order: groups before tabs, and games before tags.
 */
package app.core;

import com.mivivia.android.data.db.AppDatabase;
import com.mivivia.android.data.db.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO of the game-library tables: categories (game_lib_category_group / game_lib_category_tab)
 * and games with their tags (game_lib_game / game_lib_game_tag). Queries run in the sync jobs
 * against {@link #database}; the inserts here replace rows with the same key.
 */
public final class GameLibraryGameDao {
    public final AppDatabase database;
    public final EntityInsertAdapter gameInsert;
    public final EntityInsertAdapter gameTagInsert;
    public final EntityInsertAdapter categoryGroupInsert;
    public final EntityInsertAdapter categoryTabInsert;

    public GameLibraryGameDao(AppDatabase_Impl database) {
        this.database = database;
        this.gameInsert = new EntityInsertAdapter(database, 4);
        this.gameTagInsert = new EntityInsertAdapter(database, 5);
        this.categoryGroupInsert = new EntityInsertAdapter(database, 6);
        this.categoryTabInsert = new EntityInsertAdapter(database, 7);
    }

    /** Inserts category groups and their tabs; the caller holds the transaction. */
    public void insertCategories(List categories, List tabs) {
        // Room's check throws when called from within a suspending transaction, before any row is
        // written.
        database.assertNotSuspendingTransaction();
        // Each list is copied into a new ArrayList, and a null list throws at that copy. A null
        // tabs list therefore throws after the groups are already inserted.
        categoryGroupInsert.insertAndReturnIdList(new ArrayList(categories));
        categoryTabInsert.insertAndReturnIdList(new ArrayList(tabs));
    }

    /** Inserts games and their tag rows; the caller holds the transaction. */
    public void insertGames(List games, List tags) {
        database.assertNotSuspendingTransaction();
        // Same order and copying as insertCategories: a null tag list fails after the games are
        // inserted.
        gameInsert.insertAndReturnIdList(new ArrayList(games));
        gameTagInsert.insertAndReturnIdList(new ArrayList(tags));
    }
}
