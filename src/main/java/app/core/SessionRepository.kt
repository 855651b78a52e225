package app.core

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both downloaders get the application context, the same remote source and the same loader
 * instance.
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
        // The initializer is built before the loader and downloaders, and its instance is not
        // kept.
        DeviceConfigInitializer(configStore)
        val loader = SuspendFunctionLoader(configStore, 1)
        // Only the application context is kept, so neither downloader holds a reference to a
        // short-lived context passed in.
        this.appContext = context.applicationContext
        this.primaryStore = GamePackDownloader(appContext, remoteSource, loader)
        this.secondaryStore = GamePackDownloader(appContext, remoteSource, loader)
    }

    suspend fun sendRequest(
        deviceId: String,
        sessionId: String,
        requestId: String,
        token: String,
        downloader: PackDownloader,
        listener: ProgressListener,
    ): Result<Any?> {
        return primaryStore.downloadPack(deviceId, sessionId, requestId, token, downloader, listener)
    }

    suspend fun runWithDispatcher(
        deviceId: String,
        sessionId: String,
        requestId: String,
        token: String,
        writer: EditorWriter,
    ): Result<Any?> {
        val block = GamePackTask(this, deviceId, sessionId, requestId, token, writer, null)
        // The pack task runs on the IO dispatcher, and its result is returned as is.
        return withContext(Dispatchers.IO, block)
    }

    suspend fun execute(pack: DownloadPack, writer: EditorWriter): Result<Any?> {
        return secondaryStore.fetchLicense(pack, writer)
    }
}
