/*
 * Posts chat, announcement and update notifications through three channels, which init creates
 * after deleting the listed older ids. A chat message goes through show, which checks permission,
 * the channel and duplicates. It then queues a text-only notification on the main looper and, when
 * an avatar is given, an AvatarNotifyTask that posts again under the same id. showNotification is
 * the shared builder. It keeps each conversation's latest id in notificationIds and cancels the
 * previous one. Platform exceptions are logged or dropped.
 */
package app.content

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import com.jaltator.lxrj.MainActivity
import com.jaltator.lxrj.R
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import app.util.PermissionUtils

/**
 * Process-wide notifier. init must run first: every post method drops its work while
 * appContext is null.
 */
object Notifier {
    internal var appContext: Context? = null
    @Volatile var inForeground = false
    /** True between the activity's onResume and onStop (MainActivity sets inForeground). */
    val appInForeground get() = inForeground

    // 去重记录：key → true
    private val recentKeys = BoundedBooleanMap(64, 0.75f, true)

    /**
     * Supplies ids for messages without a positive id. The first incrementAndGet returns 10001.
     */
    private val nextNotificationId = AtomicInteger(10000)

    /**
     * Keyed by "convType:convTarget". Writes come from the main looper or, on fallback, from the
     * caller's or the worker thread.
     */
    internal val notificationIds = ConcurrentHashMap<String, Int>()

    // 单线程线程池：后台下载头像
    private val executor = Executors.newSingleThreadExecutor(DaemonThreadFactory())

    fun init(ctx: Context) {
        appContext = ctx.applicationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val oldIds = listOf(
                "app_updates_v1", "announcements_v1", "chat_messages_v1",
                "app_updates_v2", "announcements_v2", "chat_messages_v2",
                "app_updates_v3", "announcements_v3", "chat_messages_v3"
            )
            // Each deletion has its own try block, so one failure does not stop the rest.
            oldIds.forEach { try { manager.deleteNotificationChannel(it) } catch (_: Exception) {} }

            // These ids must match the ones passed to NotificationCompat.Builder and
            // isChannelEnabled.
            createChannel(manager, "app_updates_v4", "应用更新", "应用商店发布新版本时通知")
            createChannel(manager, "announcements_v4", "公告通知", "有新的公告时通知")
            createChannel(manager, "chat_messages_v4", "聊天消息", "收到新的聊天消息时通知")
        }
    }

    private fun createChannel(manager: NotificationManager, id: String, name: String, description: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // important(4) = 有声音 + 弹窗，发到通知中心
        val channel = NotificationChannel(
            id,
            name,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            this.description = description
            enableVibration(true)
            enableLights(true)
            setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
        }
        // Each setting has its own try block, so a failure still leaves the channel created. The
        // pattern waits 0 ms, vibrates 250 ms, pauses 200 ms, then vibrates 250 ms.
        try { channel.setShowBadge(true) } catch (_: Exception) {}
        try { channel.vibrationPattern = longArrayOf(0, 250, 200, 250) } catch (_: Exception) {}
        manager.createNotificationChannel(channel)
    }

    // 主动检查通知开关、去重、触发异步通知
    fun show(id: Long, from: String, text: String, groupName: String?, avatar: String, convType: String, convTarget: String) {
        val ctx = appContext
        val skipReason = when {
            ctx == null -> "Notifier 未初始化(ctx=null)"
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip
            // this check.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionUtils.checkSelfPermission(ctx, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED -> "POST_NOTIFICATIONS 未授权"
            !isChannelEnabled(ctx) -> "通知渠道 chat_messages_v4 已被关闭"
            else -> null
        }
        // Checking ctx == null again lets the compiler treat ctx as non-null after the return.
        if (skipReason != null || ctx == null) {
            Log.w("ZhenXun", "[notify] 跳过: $skipReason")
            return
        }

        // 去重 key: id > 0 用 msg id; 否则用指纹
        val key = if (id > 0) "id:$id" else "fp:$from|${text.hashCode()}"
        // Checking and inserting under one lock stops two threads from both passing containsKey
        // for the same key.
        synchronized(recentKeys) {
            if (recentKeys.containsKey(key)) {
                Log.d("ZhenXun", "[notify] 跳过: 重复 key=$key")
                return
            }
            recentKeys[key] = true
        }

        // Group "Team" with sender "Ann" gives "Team · Ann". A null or blank group gives "Ann".
        val title = if (!groupName.isNullOrBlank()) "$groupName · $from" else from
        // A positive id is folded into Int range: 2147483650 % 2147483647 = 3. The text post and
        // the avatar task share this nid, so the avatar version replaces the text one.
        val nid = if (id > 0) (id % Int.MAX_VALUE).toInt() else nextNotificationId.incrementAndGet()
        Log.i("ZhenXun", "[notify] 开始 nid=$nid key=$key from=$from")

        // 立即发文字通知（基础通知出现，不等待网络）
        try {
            // This post is queued before the avatar task is submitted, so on the main looper it
            // runs before the avatar post.
            Handler(Looper.getMainLooper()).post(NotifyRunnable(ctx, title, text, convType, convTarget, nid))
        } catch (e: Exception) {
            showNotification(nid, ctx, null, title, text, convType, convTarget)
        }
        // 后台下载头像 → 有头像后主线程发最终通知
        if (avatar.isEmpty()) return
        try {
            // The single-thread executor runs avatar downloads one at a time in submission order.
            // A rejected submission is only logged, and the text notification stays.
            executor.execute(AvatarNotifyTask(avatar, ctx, title, text, convType, convTarget, nid))
        } catch (e: Exception) {
            Log.w("ZhenXun", "[notify] 头像任务提交失败: ${e.message}")
        }
    }

    private fun createOpenIntent(action: String, convType: String?, convTarget: String?): PendingIntent {
        val ctx = appContext!!
        val intent = Intent(ctx, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The value names the place MainNavigationEffect opens: "announce", "store" (or "chat").
            putExtra(action, action.removePrefix("open_"))
            // Chat extras are added only for a non-blank target, and convType falls back to
            // "friend".
            if (!convTarget.isNullOrBlank()) {
                putExtra("open_chat_from", convTarget)
                putExtra("open_chat_type", convType ?: "friend")
            }
        }
        // The request code follows the action and the conversation, so each conversation keeps its
        // own intent; FLAG_UPDATE_CURRENT overwrites the extras of the same one with the latest.
        return PendingIntent.getActivity(
            ctx, "$action:$convType:$convTarget".hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Returns false only when the channel exists with importance NONE. A missing channel gives ch
     * null, and null != IMPORTANCE_NONE is true. Before API 26, or on any exception, it also
     * returns true.
     */
    private fun isChannelEnabled(ctx: Context, channel: String = "chat_messages_v4"): Boolean {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mgr = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val ch = mgr.getNotificationChannel(channel)
                ch?.importance != NotificationManager.IMPORTANCE_NONE
            } else true
        } catch (_: Exception) { true }
    }

    fun showNotification(nid: Int, ctx: Context, bitmap: Bitmap?, title: String, text: String, convType: String, convTarget: String) {
        try {
            val builder = NotificationCompat.Builder(ctx, "chat_messages_v4")
                .setSmallIcon(R.drawable.ic_stat_chat)
                .setColor(0xFFFF6B9D.toInt())
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(createOpenIntent("open_chat", convType, convTarget))
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
            if (bitmap != null) builder.setLargeIcon(bitmap)
            val mgr = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // If "group:7" was recorded with nid 3 and now gets nid 5, put returns 3 and that
            // notification is cancelled. The text and avatar posts share one nid, so nothing is
            // cancelled between them.
            if (convTarget.isNotBlank()) {
                val key = "$convType:$convTarget"
                notificationIds.put(key, nid)?.let { oldId ->
                    if (oldId != nid) { try { mgr.cancel(oldId) } catch (_: Exception) {} }
                }
            }
            mgr.notify(nid, builder.build())
            Log.i("ZhenXun", "[notify] OK nid=$nid hasIcon=${bitmap != null}")
        } catch (e: Exception) {
            // A failure is only logged.
            Log.e("ZhenXun", "[notify] 失败 nid=$nid: ${e.javaClass.simpleName} ${e.message}")
        }
    }

    /**
     * Asks only on API 33+ and only when permission is not yet granted. The answer comes back with
     * request code 1001.
     */
    fun requestNotificationPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.checkSelfPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                try {
                    activity.requestPermissions(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 1001)
                } catch (_: Exception) {}
            }
        }
    }

    // 公告推送通知：用 BigTextStyle 展示完整公告内容
    fun postAnnouncement(text: String) {
        // Uses the same permission and channel checks as show, but a failed check returns without
        // logging.
        val ctx = appContext ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionUtils.checkSelfPermission(ctx, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
        if (!isChannelEnabled(ctx, "announcements_v4")) return
        // Blank text gets a fixed message. The collapsed line shows the first 60 characters, and
        // BigTextStyle shows all of it.
        val displayText = if (text.isBlank()) "有一条新的公告，快来看看吧" else text
        val builder = NotificationCompat.Builder(ctx, "announcements_v4")
            .setSmallIcon(R.drawable.ic_stat_chat)
            .setColor(0xFFFF6B9D.toInt())
            .setContentTitle("真寻语音包 · 新公告")
            .setContentText(displayText.take(60))
            .setStyle(NotificationCompat.BigTextStyle().bigText(displayText))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_EVENT)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setAutoCancel(true)
            .setContentIntent(createOpenIntent("open_announce", null, null))
        // With fixed id 2001, a new announcement replaces the previous one.
        try {
            (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(2001, builder.build())
        } catch (_: Exception) {}
    }

    // 应用商店新版本通知
    fun postAppUpdate(version: String, appName: String) {
        val ctx = appContext ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionUtils.checkSelfPermission(ctx, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
        if (!isChannelEnabled(ctx, "app_updates_v4")) return
        val builder = NotificationCompat.Builder(ctx, "app_updates_v4")
            .setSmallIcon(R.drawable.ic_stat_chat)
            .setColor(0xFFFF6B9D.toInt())
            .setContentTitle("$appName 有新版本")
            .setContentText("$version 已发布，点击前往应用商店更新")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setAutoCancel(true)
            .setContentIntent(createOpenIntent("open_store", null, null))
        // With fixed id 2002, only the latest update notice stays, and tapping it sends the
        // open_store extra.
        try {
            (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(2002, builder.build())
        } catch (_: Exception) {}
    }
}
