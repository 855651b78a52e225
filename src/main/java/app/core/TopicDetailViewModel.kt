/*
 * The activity seeds and renders state; loadTopic is a suspend call that must run inside a
 * coroutine.
 */
package app.core

import android.app.Application

/**
 * View model of the topic screen: [state] holds the TopicState the activity renders; the topic
 * itself is fetched through the remote game source.
 */
class TopicDetailViewModel(application: Application) : AppViewModel(application) {
    /** Starts empty and loading until the activity seeds it with the topic from its arguments. */
    @JvmField
    val state = DeviceStore(TopicState("", "", "", "", 0, 31))

    /** Fetches the topic [topicId]; throws when the server answer is unusable. */
    suspend fun loadTopic(topicId: String): TopicSnapshot {
        // If the app graph was never set up, this throws IllegalStateException before any request
        // is made.
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        // A new remote source is built on every call over the shared game API; its errors reach
        // the caller's coroutine.
        return GameRemoteSource(AppGraph.apiClient.gameApi, 1).fetchTopic(topicId)
    }
}
