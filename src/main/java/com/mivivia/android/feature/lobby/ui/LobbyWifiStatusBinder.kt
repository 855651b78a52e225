/*
 * Shows the status view only while Wi-Fi is connected, following the owner's lifecycle. onStart
 * refreshes visibility and registers a network listener that refreshes it again on each callback;
 * onStop closes that subscription and forgets it.
 */
package com.mivivia.android.feature.lobby.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.core.EditorWriter
import app.core.NetworkMonitor
import app.core.Subscription
import app.core.Task
import java.util.concurrent.atomic.AtomicBoolean

class LobbyWifiStatusBinder(@JvmField val statusView: View) : DefaultLifecycleObserver {
    @JvmField
    var wifiSubscription: Subscription? = null

    override fun onStart(owner: LifecycleOwner) {
        val context = statusView.context.applicationContext
        // Refreshing before registering makes the view correct even if no network callback ever
        // arrives.
        updateVisibility(context)
        // The null check stops a repeated onStart from registering a second listener.
        if (wifiSubscription == null) {
            val appContext = statusView.context.applicationContext
            wifiSubscription = NetworkMonitor.registerNetworkListener(appContext, EditorWriter { updateVisibility(appContext) })
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        val subscription = wifiSubscription ?: return
        val closed = subscription.closedFlag as AtomicBoolean
        val closeAction = subscription.closeAction as Task
        // 只在首次关闭时执行取消动作
        if (closed.compareAndSet(false, true)) {
            closeAction.invoke()
        }
        // Clearing the field lets the next onStart register a fresh listener.
        wifiSubscription = null
    }

    /**
     * 按当前 Wi-Fi 状态显示或隐藏连接状态视图。
     */
    fun updateVisibility(context: Context) {
        val visible = NetworkMonitor.isWifiConnected(context)
        statusView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
