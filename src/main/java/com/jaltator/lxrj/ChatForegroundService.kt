/*
 * Runs a foreground service that keeps the chat connection alive while a login token exists.
 * onCreate loads credentials, prepares the API client and notifier, restores the sync timestamp,
 * creates the notification channel and posts an ongoing low-priority notification. Each
 * onStartCommand stops the service when there is no token. Otherwise it takes a timed wake lock,
 * asks the client to connect, and relaunches three coroutines on one supervised IO scope.
 * onDestroy cancels those jobs and releases the wake lock.
 */
package com.jaltator.lxrj

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import app.content.AnnouncementPoller
import app.content.ChatConnectionWatchdog
import app.content.HeartbeatLoop
import app.content.NotificationChannels
import app.content.Notifier
import app.content.ServiceHelper
import com.jaltator.lxrj.data.ApiClient
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import util.PermissionUtils

class ChatForegroundService : Service() {
    /**
     * SupervisorJob keeps one failing loop from cancelling the other two.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    internal var lastAnnouncementId: String = ""
    private var wakeLock: PowerManager.WakeLock? = null
    private var connectJob: Job? = null
    private var heartbeatLoopJob: Job? = null
    private var announcementJob: Job? = null

    /**
     * The lock is created once and is not reference counted, so a single release frees it however
     * often it was acquired. It is only acquired when not held, so a held lock is never extended:
     * with start commands at minute 0 and minute 5, it still lapses at minute 10.
     */
    internal fun acquireWakeLock() {
        try {
            if (wakeLock == null) {
                val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "zhenxun:chat_keepalive")
                wakeLock?.setReferenceCounted(false)
            }
            val currentWakeLock = wakeLock ?: return
            // 10 * 60 * 1000 = 600000 ms; the timeout frees the lock even if onDestroy never runs.
            if (!currentWakeLock.isHeld) wakeLock?.acquire(10 * 60 * 1000L) // 10 分钟
        } catch (ignored: Exception) {
        }
    }

    override fun onCreate() {
        super.onCreate()
        // 加载登录凭据
        try { ChatClient.loadAuth(applicationContext) } catch (e: Exception) {
            android.util.Log.w("ZhenXun", "[svc] loadAuth 失败: ${e.message}")
        }
        // The announcement poll reads the content API, which needs the context even when the
        // service starts without the activity (after boot).
        ApiClient.init(applicationContext)
        try {
            Notifier.init(applicationContext)
        } catch (e: Exception) {
            android.util.Log.w("ZhenXun", "[svc] Notifier.init 失败: ${e.message}")
        }
        // A failed timestamp restore is ignored, so the service still starts.
        try { ChatClient.restoreSyncTs() } catch (ignored: Exception) {}
        // Notification channels exist only from Android O, and badge, vibration and lights must be
        // configured before createNotificationChannel registers the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.doNothing()
            val channel = NotificationChannels.createChatChannel()
            NotificationChannels.setChatDescription(channel)
            NotificationChannels.disableBadge(channel)
            NotificationChannels.disableVibration(channel)
            NotificationChannels.disableLights(channel)
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
        // Android 12 and later require PendingIntents to declare mutability; SINGLE_TOP reuses
        // MainActivity when it is already on top instead of stacking a new copy.
        val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val openAppPI = PendingIntent.getActivity(
            this, 1002,
            Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            },
            pendingIntentFlags
        )
        val notification = NotificationCompat.Builder(this, FOREGROUND_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("真寻语音包")
            .setContentText("消息接收中，退到后台也能收到通知")
            .setOngoing(true)
            .setSilent(true)
            .setContentIntent(openAppPI)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
        try {
            // From API 34 the start goes through ServiceHelper. Any exception falls back to the
            // plain startForeground with the same id 1001, and a second failure is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ServiceHelper.startChatForeground(this, notification)
            } else {
                startForeground(1001, notification)
            }
        } catch (e: Exception) {
            // 启动失败时再直接调用一次 startForeground，失败则忽略
            try { startForeground(1001, notification) } catch (ignored: Exception) {}
        }

        try {
            PermissionUtils.ensureKeepAlive(applicationContext)
        } catch (ignored: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling all three jobs stops their loops before the wake lock goes. Nulling the lock
        // makes the next acquireWakeLock build a fresh one.
        connectJob?.cancel()
        announcementJob?.cancel()
        heartbeatLoopJob?.cancel()
        try { if (wakeLock?.isHeld == true) wakeLock?.release() } catch (ignored: Exception) {}
        wakeLock = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val token = ChatClient.token
        // Without a token the service stops and returns START_NOT_STICKY, so the system does not
        // recreate it.
        if (token.isEmpty()) { stopSelf(); return START_NOT_STICKY }
        // 获取唤醒锁
        acquireWakeLock()
        // Connection errors here are ignored; the connection watchdog launched next keeps working
        // on the connection.
        try { ChatClient.ensureConnected() } catch (ignored: Exception) { }
        // Each start command cancels and replaces all three loops, so repeated starts never run
        // duplicates. heartbeatLoopJob runs HeartbeatLoop and announcementJob runs AnnouncementPoller.
        connectJob?.cancel()
        connectJob = scope.launch(block = ChatConnectionWatchdog(this@ChatForegroundService))
        heartbeatLoopJob?.cancel()
        heartbeatLoopJob = scope.launch(block = HeartbeatLoop())
        announcementJob?.cancel()
        announcementJob = scope.launch(block = AnnouncementPoller(this@ChatForegroundService))
        // START_STICKY lets the system recreate the service after it is killed. The intent is
        // unused, so the null intent of such a restart causes no harm.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** The id of the channel the service's foreground notification is posted on. */
        const val FOREGROUND_CHANNEL_ID = "chat_foreground"

        /** Starts the service (in the foreground from Android O on); it stops itself without a login. */
        fun start(context: Context) {
            val intent = Intent(context, ChatForegroundService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationChannels.startChatService(context, intent)
            else context.startService(intent)
        }
    }
}
