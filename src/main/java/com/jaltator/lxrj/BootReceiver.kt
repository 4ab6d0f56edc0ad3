/*
 * Handles a received broadcast by loading the stored login and the notifier, then either stopping
 * keep-alive when no one is logged in or starting the chat foreground service and ensuring
 * keep-alive. The companion object controls whether this receiver component is enabled at all and
 * manages one unique periodic WorkManager job that polls for messages. schedule turns both on.
 * disableAutoStart turns the receiver off and stops keep-alive. cancel removes only the periodic
 * job.
 */
package com.jaltator.lxrj

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import android.content.Context
import android.content.Intent
import app.content.Notifier
import com.jaltator.lxrj.data.ChatClient
import util.PermissionUtils

class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or an intent without an action ends handling before any state is loaded.
        val action = intent?.action ?: return
        // Credentials must be loaded before the login check below, because a freshly started
        // process holds no login state yet; load failures are swallowed so the check still
        // decides.
        try {
            ChatClient.loadAuth(context.applicationContext)
            Notifier.init(context.applicationContext)
        } catch (ignored: Exception) {
        }

        if (!ChatClient.isLoggedIn()) {
            PermissionUtils.stopKeepAlive(context)
            return
        }

        try {
            // A failed service start is only logged, and keep-alive is still ensured below.
            ChatForegroundService.start(context)
        } catch (e: Exception) {
            android.util.Log.w("ZhenXun", "[keepalive] start " +
                "服务失败: ${e.message}")
        }

        PermissionUtils.ensureKeepAlive(context)
    }

    companion object {
        private const val POLL_WORK = "message_poll"

        /** While logged in: start on boot again, and poll for messages every 15 minutes as a fallback. */
        fun schedule(context: Context) {
            setEnabled(context, true)
            // KEEP leaves an already enqueued job and its timing untouched, so calling schedule
            // repeatedly never resets the period; 15 minutes is the shortest period WorkManager
            // allows.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                POLL_WORK, ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<MessagePollWorker>(15, TimeUnit.MINUTES).build()
            )
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(POLL_WORK)
        }

        /** After a logout the app no longer starts itself on boot. */
        fun disableAutoStart(context: Context) {
            setEnabled(context, false)
            PermissionUtils.stopKeepAlive(context)
        }

        private fun setEnabled(context: Context, enabled: Boolean) {
            // DONT_KILL_APP keeps the running process alive while the component's enabled state
            // changes.
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context, BootReceiver::class.java),
                if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }
}
