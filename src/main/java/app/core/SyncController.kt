/*
 * Builds one ViewDispatcher over the given DAO at construction and exposes it through holder;
 * nothing here replaces it.
 */
package app.core

/**
 * Tag queries of the local game library (CoroutineTask kind 6): [holder] keeps the store, the
 * game-library DAO wrapped as the store GameLibrarySyncJob runs against.
 */
class SyncController(dao: GameLibraryGameDao) {
    @JvmField val holder = Holder(ViewDispatcher(dao))

    /** Keeps the local library [store]. */
    class Holder(@JvmField val store: ViewDispatcher)
}
