/*
 * Finds an installed game's engine and install folder, failing at once when the game cannot be
 * run.
 */
package app.core

import android.content.Context
import java.io.File

/** Which engine an installed game runs on, checked against its unpacked files. */
object EngineDetector {
    class Detection(val engine: RuntimeKind, val installDir: File)

    /**
     * Throws IllegalStateException when the game has no installed files or names a runtime this
     * app does not have; else the game's engine and the folder of its installed version.
     */
    @JvmStatic
    fun detect(context: Context, game: GameCatalogEntry): Detection {
        /**
         * The checks run in this order, so a game that is both uninstalled and on an unsupported
         * runtime is reported as not installed.
         */
        val version = GameAssetLoader.resolveVersion(context, game.id).version
            ?: throw IllegalStateException("Game not installed: ${game.id}")
        val dir = GameAssetLoader.versionDir(context, game.id, version)
        /**
         * list() gives null when the path is not a directory or cannot be read, which counts as
         * empty here.
         */
        if (dir.list().isNullOrEmpty()) throw IllegalStateException("No installed files for ${game.id} $version")
        val unsupported = game.unsupportedRuntimeToken
        if (unsupported != null) throw IllegalStateException("Unsupported runtime $unsupported for ${game.id}")
        /**
         * A game that names no runtime kind is taken as UNITY.
         */
        return Detection(game.runtimeKind ?: RuntimeKind.UNITY, dir)
    }
}
