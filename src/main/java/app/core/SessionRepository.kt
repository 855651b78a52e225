package app.core

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both downloaders get the application context, the same remote source and the same device-id
 * source.
 */
class SessionRepository(
    context: Context,
    configStore: DeviceConfigStore,
    remoteSource: GameRemoteSource,
) {
    val appContext: Context
    val primaryStore: GamePackDownloader
    val secondaryStore: GamePackDownloader

    init {
        // Both downloaders read the device id from the config store each time they need it, so a
        // device id saved later is seen without rebuilding them.
        val deviceIds = Task { configStore.current().deviceId }
        // Only the application context is kept, so neither downloader holds a reference to a
        // short-lived context passed in.
        this.appContext = context.applicationContext
        this.primaryStore = GamePackDownloader(appContext, remoteSource, deviceIds)
        this.secondaryStore = GamePackDownloader(appContext, remoteSource, deviceIds)
    }

    @JvmName("sendRequest")
    suspend fun sendRequest(
        gameId: String,
        source: String?,
        name: String,
        iconUrl: String?,
        downloader: PackDownloader,
        listener: ProgressListener,
    ): Result<Any?> {
        return primaryStore.preparePack(gameId, source, name, iconUrl, downloader, listener)
    }

    suspend fun runWithDispatcher(
        gameId: String,
        source: String?,
        name: String,
        iconUrl: String?,
        writer: EditorWriter,
    ): Result<Any?> {
        val task = GamePackTask(this, gameId, source, name, iconUrl, writer)
        // The pack task runs on the IO dispatcher, and its result is returned as is.
        return withContext(Dispatchers.IO) { task.run() }
    }

    suspend fun execute(pack: DownloadPack, writer: EditorWriter): Result<Any?> {
        return secondaryStore.installPack(pack, writer)
    }
}
