/*
 * Writes cached data into nine tables with INSERT OR REPLACE, choosing the table, the SQL and the
 * column binding by a tableIndex that is fixed at construction. createQuery supplies the SQL text,
 * and bind fills its placeholders from an entity of the matching type. The insert methods take a
 * statement from SharedStatementHolder with acquire, bind it, execute it and always return it with
 * release. Indexes 0 to 7 each select one table; 8 and any other value fall through to my_game.
 */
package app.core;

import com.mivivia.android.data.db.AppDatabase_Impl;

import java.util.ArrayList;

public final class EntityInsertAdapter extends SharedStatementHolder {
    /**
     * Selects both the SQL in createQuery and the entity type that bind expects, so the two
     * switches must keep the same numbering.
     */
    public final int tableIndex;

    public EntityInsertAdapter(AppDatabase_Impl db, int tableIndex) {
        super(db);
        this.tableIndex = tableIndex;
    }

    @Override
    public final String createQuery() {
        // With OR REPLACE, a row whose primary or unique key already exists is deleted and
        // replaced rather than causing a conflict error.
        switch (tableIndex) {
            case 0:
                return "INSERT OR REPLACE INTO `cache_meta` (`cacheKey`,`fetchedAtMillis`,`resourceApiBase`) VALUES (?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `featured_page` (`id`,`payloadJson`,`fetchedAtMillis`) VALUES (?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `fixed_pages` (`id`,`payloadJson`,`fetchedAtMillis`) VALUES (?,?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `game_detail` (`gameId`,`argsJson`,`welfareJson`,`fetchedAtMillis`) VALUES (?,?,?,?)";
            case 4:
                return "INSERT OR REPLACE INTO `game_lib_game` (`catalogId`,`id`,`title`,`subtitle`,`displayTags`,`supportsPhone`,`supportsController`,`bgUrl`,`logoUrl`,`sortWeight`,`detailVersion`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 5:
                return "INSERT OR REPLACE INTO `game_lib_game_tag` (`catalogId`,`tag`) VALUES (?,?)";
            case 6:
                return "INSERT OR REPLACE INTO `game_lib_category_group` (`galleryId`,`galleryName`,`sort`) VALUES (?,?,?)";
            case 7:
                return "INSERT OR REPLACE INTO `game_lib_category_tab` (`id`,`galleryId`,`label`,`filterTag`,`sort`) VALUES (?,?,?,?,?)";
            case 8:
            default:
                return "INSERT OR REPLACE INTO `my_game` (`gameId`,`gameName`,`gameIcon`,`gameSubtitle`,`pluginId`,`lastPlayTime`,`playCount`,`tagsCsv`,`supportsPhone`,`supportsController`,`detailVersion`,`cachedAtMillis`,`userFingerprint`,`remoteSyncedAtMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Each branch casts entity to the type for tableIndex, so a mismatched object throws
     * ClassCastException before anything is bound. Placeholder indexes are 1-based and follow the
     * column order of the matching query. Every branch binds every placeholder, nulls included, so
     * a reused statement keeps no value from an earlier row.
     */
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        switch (tableIndex) {
            case 0: {
                CacheMetaEntity entity2 = (CacheMetaEntity) entity;
                statement.bindString(1, entity2.cacheKey);
                statement.bindLong(2, entity2.fetchedAtMillis);
                statement.bindString(3, entity2.resourceApiBase);
                return;
            }
            case 1: {
                FeaturedPageEntity entity2 = (FeaturedPageEntity) entity;
                // The entity's pageId fills the table's `id` column.
                statement.bindString(1, entity2.pageId);
                statement.bindString(2, entity2.payloadJson);
                statement.bindLong(3, entity2.fetchedAtMillis);
                return;
            }
            case 2: {
                FixedPagesEntity entity2 = (FixedPagesEntity) entity;
                statement.bindString(1, entity2.id);
                statement.bindString(2, entity2.payloadJson);
                statement.bindLong(3, entity2.fetchedAtMillis);
                return;
            }
            case 3: {
                GameDetailEntity entity2 = (GameDetailEntity) entity;
                statement.bindString(1, entity2.gameId);
                statement.bindString(2, entity2.argsJson);
                // A nullable column gets an explicit bindNull when its field is null, and a bound
                // value otherwise.
                String welfare = entity2.welfareJson;
                if (welfare == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, welfare);
                }
                statement.bindLong(4, entity2.fetchedAtMillis);
                return;
            }
            case 4: {
                GameLibGameEntity entity2 = (GameLibGameEntity) entity;
                statement.bindString(1, entity2.catalogId);
                statement.bindLong(2, entity2.id);
                statement.bindString(3, entity2.title);
                statement.bindString(4, entity2.subtitle);
                statement.bindString(5, entity2.displayTags);
                // Booleans are stored as integers, 1 for true and 0 for false.
                statement.bindLong(6, entity2.supportsPhone ? 1 : 0);
                statement.bindLong(7, entity2.supportsController ? 1 : 0);
                statement.bindString(8, entity2.bgUrl);
                statement.bindString(9, entity2.logoUrl);
                statement.bindLong(10, entity2.sortWeight);
                Long ver = entity2.detailVersion;
                if (ver == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, ver);
                }
                return;
            }
            case 5: {
                GameTagEntity entity2 = (GameTagEntity) entity;
                statement.bindString(1, entity2.catalogId);
                statement.bindString(2, entity2.tag);
                return;
            }
            case 6: {
                GameLibCategoryGroup entity2 = (GameLibCategoryGroup) entity;
                statement.bindString(1, entity2.galleryId);
                statement.bindString(2, entity2.galleryName);
                statement.bindLong(3, entity2.sort);
                return;
            }
            case 7: {
                GameLibCategoryTabEntity entity2 = (GameLibCategoryTabEntity) entity;
                statement.bindString(1, entity2.id);
                statement.bindString(2, entity2.galleryId);
                statement.bindString(3, entity2.label);
                statement.bindString(4, entity2.filterTag);
                statement.bindLong(5, entity2.sort);
                return;
            }
            case 8:
            // my_game has 14 columns. Six of them (pluginId, lastPlayTime, playCount,
            // detailVersion, userFingerprint and remoteSyncedAtMillis) are bound as NULL whenever
            // their field is null.
            default: {
                MyGameEntity entity2 = (MyGameEntity) entity;
                statement.bindString(1, entity2.gameId);
                statement.bindString(2, entity2.gameName);
                statement.bindString(3, entity2.gameIcon);
                statement.bindString(4, entity2.gameSubtitle);
                String pluginId = entity2.pluginId;
                if (pluginId == null) statement.bindNull(5);
                else statement.bindString(5, pluginId);
                String lastPlay = entity2.lastPlayTime;
                if (lastPlay == null) statement.bindNull(6);
                else statement.bindString(6, lastPlay);
                Integer playCount = entity2.playCount;
                // playCount is an Integer, widened to long for binding.
                if (playCount == null) statement.bindNull(7);
                else statement.bindLong(7, playCount);
                statement.bindString(8, entity2.tagsCsv);
                statement.bindLong(9, entity2.supportsPhone ? 1 : 0);
                statement.bindLong(10, entity2.supportsController ? 1 : 0);
                Long detailVersion = entity2.detailVersion;
                if (detailVersion == null) statement.bindNull(11);
                else statement.bindLong(11, detailVersion);
                statement.bindLong(12, entity2.cachedAtMillis);
                String fp = entity2.userFingerprint;
                if (fp == null) statement.bindNull(13);
                else statement.bindString(13, fp);
                Long remoteSyncedAt = entity2.remoteSyncedAtMillis;
                if (remoteSyncedAt == null) statement.bindNull(14);
                else statement.bindLong(14, remoteSyncedAt);
                return;
            }
        }
    }

    /**
     * Returns the row ID SQLite gives the inserted row, or -1 if the insert fails without
     * throwing.
     */
    public final long insertAndReturnId(Object entity) {
        androidx.sqlite.db.SupportSQLiteStatement statement = acquire();
        try {
            bind(statement, entity);
            return statement.executeInsert();
        } finally {
            release(statement);
        }
    }

    /**
     * Inserts entities in iteration order through one statement and collects their row IDs in the
     * same order. An empty list inserts nothing but still acquires and releases the statement. If
     * an insert throws partway, rows already written are not undone here, and the partial ID list
     * is discarded.
     */
    public final MyGamesView insertAndReturnIdList(ArrayList entities) {
        androidx.sqlite.db.SupportSQLiteStatement statement = acquire();
        try {
            MyGamesView result = new MyGamesView();
            for (Object entity : entities) {
                // Rebinding overwrites every placeholder, so one statement serves each entity in
                // turn.
                bind(statement, entity);
                result.add(Long.valueOf(statement.executeInsert()));
            }
            return result.build();
        } finally {
            release(statement);
        }
    }
}
