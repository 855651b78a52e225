/*
 * Removes one game's folder under the games directory after checking the id. Only a direct child
 * named with letters, digits, dots, underscores or hyphens can be removed.
 */
package app.core

import android.content.Context
import android.util.Log
import java.io.File

/** Files of one game on this device: games/<id> (downloads, installed versions, markers). */
object GameStorage {
    /**
     * Deletes everything under games/<id>, after a download or install failed part-way, so the
     * next launch starts from a clean download. Files that cannot be deleted are logged.
     */
    @JvmStatic
    fun deleteGameFiles(context: Context, gameId: String) {
        // Only a plain id names a folder inside games/, never "..", a path or an empty name.
        if (gameId.isBlank() || gameId == "." || gameId == ".." || !gameId.matches(Regex("[A-Za-z0-9._-]+"))) return
        val dir = File(GameAssetLoader.gamesDir(context), gameId)
        // A missing folder is skipped. deleteRecursively goes on past a file it cannot delete and
        // then returns false, and that result is logged.
        if (dir.exists() && !dir.deleteRecursively()) {
            Log.w("GameStorage", "some files of game $gameId could not be deleted under ${dir.absolutePath}")
        }
    }
}
