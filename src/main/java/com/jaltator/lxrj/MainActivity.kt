/*
 * Starts up the app's single activity. It restores chat auth and the device id, installs a crash
 * handler and uploads any leftover crash log, and initializes the cache, player and notifier
 * singletons. If a token exists it starts the foreground chat service, then hosts the Compose
 * screen. A notification tap arrives either as the launch intent in onCreate or through
 * onNewIntent, and both paths write ChatClient.pendingOpenConv and openTarget. onResume and onStop
 * toggle Notifier.inForeground, and onResume also reconnects chat and schedules or cancels
 * BootReceiver by login state.
 */
package com.jaltator.lxrj

import app.content.ChatHeartbeatLoop
import app.content.CrashHandler
import app.content.NotificationChannels
import app.content.Notifier
import app.ScreenContent
import app.chat.ui.UiSettings
import app.content.SiteConfigLoader
import jpush.JPushHelper
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.activity.ComponentActivity
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.jaltator.lxrj.data.ApiClient
import com.jaltator.lxrj.data.Cache
import com.jaltator.lxrj.data.ChatCache
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.VideoCache
import com.jaltator.lxrj.player.AudioPlayer
import com.jaltator.lxrj.player.PlaybackNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    companion object {
        /**
         * 处理媒体通知的操作（播放/暂停/关闭/上一首/下一首）
         * 在 onCreate 和 onNewIntent 中调用
         */
        fun handleMediaAction(intent: Intent?) {
            // Intents without a "media_action" extra return at once, so calling this on every
            // incoming intent does nothing for ordinary launches; unknown action strings are also
            // ignored.
            val action = intent?.getStringExtra("media_action") ?: return
            when (action) {
                "toggle" -> AudioPlayer.toggle()
                "close" -> {
                    // 停止播放并隐藏通知
                    if (AudioPlayer.isPlaying.value) AudioPlayer.toggle()
                    PlaybackNotification.hide()
                }
                "next" -> PlaybackNotification.onNext?.invoke()
                "prev" -> PlaybackNotification.onPrev?.invoke()
            }
        }
    }

    /** 从通知栏点击进入时的目标（null 表示正常进入） */
    val openTarget = mutableStateOf<String?>(null)
    /** 是否已启动心跳循环（防重复） */
    var heartbeatStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Auth must be loaded first, because ChatClient.token and isLoggedIn are read further down
        // in this method.
        ChatClient.loadAuth(applicationContext)
        // 获取设备标识（Android ID）
        try {
            // A null ANDROID_ID becomes an empty string, and any exception also leaves an empty
            // device id, so startup continues either way.
            val androidId = android.provider.Settings.Secure.getString(
                applicationContext.contentResolver,
                android.provider.Settings.Secure.ANDROID_ID
            ) ?: ""
            ChatClient.deviceId = androidId
            ChatClient.deviceName = "${Build.MANUFACTURER} ${Build.MODEL}".trim()
        } catch (e: Exception) { ChatClient.deviceId = "" }

        // 安装全局崩溃捕获
        val systemHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Installing the handler before the initializations below means a crash in any of them
        // goes through CrashHandler, which is given the previous default handler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this, systemHandler))

        // 启动时处理上次遗留的崩溃日志
        try {
            val pendingFile = java.io.File(filesDir, "crash_pending.log")
            if (pendingFile.exists()) {
                // Only the first 4000 characters are read; the upload runs on a plain background
                // thread so onCreate does not wait, and the file itself is passed along too.
                val pending = pendingFile.readText().take(4000)
                Thread {
                    CrashUploader.upload(pending, pendingFile)
                }.start()
            }
        } catch (_: Exception) {}

        // These singletons all receive the application context rather than the activity.
        Cache.init(applicationContext)
        ChatCache.init(applicationContext)
        VideoCache.init(applicationContext)
        AudioPlayer.init(applicationContext)
        PlaybackNotification.init(applicationContext)
        Notifier.init(applicationContext)

        // 请求通知权限
        Notifier.requestNotificationPermission(this)

        // 有登录 token 时启动前台服务
        if (ChatClient.token.isNotEmpty()) {
            try {
                // From Android O the service is started through
                // NotificationChannels.startForegroundFromActivity, on older versions with
                // startService; a failure is only logged and startup continues.
                val serviceIntent = android.content.Intent(this, ChatForegroundService::class.java)
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannels.startForegroundFromActivity(this, serviceIntent)
                } else {
                    startService(serviceIntent)
                }
            } catch (e: Exception) {
                android.util.Log.w("ZhenXun", "前台服务启动失败: ${e.message}")
            }
        }

        // 🔋 一次性引导：首次启动请求忽略电池优化
        try {
            val appPrefs = getSharedPreferences("app_pref", Context.MODE_PRIVATE)
            // The battery_guided flag is written whether or not the settings screen was shown, so
            // the request comes at most once; if an exception is thrown before the write, it is
            // tried again on the next launch.
            if (!appPrefs.getBoolean("battery_guided", false)) {
                val pm = getSystemService(Context.POWER_SERVICE) as android.os.PowerManager
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                        data = Uri.parse("package:$packageName")
                    }
                    startActivity(intent)
                }
                appPrefs.edit().putBoolean("battery_guided", true).apply()
            }
        } catch (_: Exception) {}

        // 处理启动Intent（从通知栏点击进入）
        val openChatFrom = intent.getStringExtra("open_chat_from")
        // A non-blank open_chat_from wins and yields "chat"; otherwise open_announce, then
        // open_store, else null. Example: open_chat_from "42" with no open_chat_type sets
        // pendingOpenConv to "friend:42".
        openTarget.value = when {
            !openChatFrom.isNullOrBlank() -> {
                // 通知栏点击新消息 → 打开聊天窗口
                val convType = intent.getStringExtra("open_chat_type") ?: "friend"
                ChatClient.pendingOpenConv.value = "$convType:$openChatFrom"
                "chat"
            }
            else -> intent.getStringExtra("open_announce")
                ?: intent.getStringExtra("open_store")
        }

        ApiClient.init(applicationContext)
        ChatClient.appContext = applicationContext
        UiSettings.load(applicationContext)

        // 登录状态下：补初始化通知系统 + 确保前台服务运行 + 聊天连接在线
        if (ChatClient.isLoggedIn()) {
            // Each call is wrapped separately, so a failure in one does not stop the others.
            try { Notifier.init(applicationContext) } catch (_: Exception) {}
            try { ChatClient.ensureConnected() } catch (_: Exception) {}
            try {
                // 启动前台服务
                ChatForegroundService.start(this)
            } catch (_: Exception) {}
        }

        // 心跳协程，只启动一次
        if (!heartbeatStarted) {
            // The flag is set before launching, so a repeated onCreate on this instance cannot
            // start a second loop; the loop runs on Dispatchers.IO in this activity's lifecycle
            // scope, which ends it when the activity is destroyed.
            heartbeatStarted = true
            lifecycleScope.launch(Dispatchers.IO) {
                ChatHeartbeatLoop(this@MainActivity).run()
            }
        }

        val content: @Composable () -> Unit = { ScreenContent(this@MainActivity) }
        val opts = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val contentFrame = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        val firstChild = contentFrame?.getChildAt(0)
        // If the content frame's first child is already a ComposeView, it is reused and only given
        // new content.
        val existingComposeView = firstChild as? ComposeView
        if (existingComposeView != null) {
            existingComposeView.setParentCompositionContext(null)
            existingComposeView.setContent(content)
        } else {
            // 尚无 ComposeView：新建一个，并为 decorView 补上所需的 owner
            val composeView = ComposeView(this)
            composeView.setParentCompositionContext(null)
            composeView.setContent(content)
            val decor = window.decorView
            if (decor.findViewTreeLifecycleOwner() == null) decor.setViewTreeLifecycleOwner(this)
            if (decor.findViewTreeViewModelStoreOwner() == null) decor.setViewTreeViewModelStoreOwner(this)
            if (decor.findViewTreeSavedStateRegistryOwner() == null) decor.setViewTreeSavedStateRegistryOwner(this)
            setContentView(composeView, opts)
        }

        // 处理通知中的播放控制操作
        handleMediaAction(intent)

        // 后台加载远程配置
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            // Remote config is loaded on IO after the UI is set up, and onCreate does not wait for
            // it.
            SiteConfigLoader.load()
        }
    }

    override fun onResume() {
        // Set before super.onResume and cleared in onStop, so Notifier.inForeground is true only
        // between resume and stop.
        Notifier.inForeground = true
        super.onResume()
        // 回到前台时重新初始化 Notifier
        try { Notifier.init(applicationContext) } catch (_: Exception) {}
        try { Notifier.requestNotificationPermission(this) } catch (_: Exception) {}
        // 回到前台时确保聊天连接
        ChatClient.ensureConnected()
        // Push handling and the BootReceiver schedule follow login state, so after a logout the
        // next resume cancels the schedule.
        if (ChatClient.isLoggedIn()) {
            try { JPushHelper.onOpened(this) } catch (_: Exception) {}
            try { BootReceiver.schedule(this) } catch (_: Exception) {}
        } else {
            try { BootReceiver.cancel(this) } catch (_: Exception) {}
        }
    }

    override fun onStop() {
        Notifier.inForeground = false
        super.onStop()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 处理新的通知点击
        handleMediaAction(intent)
        // Same routing as in onCreate: an intent with none of these extras resets openTarget to
        // null and leaves pendingOpenConv as it was.
        val openChatFrom = intent.getStringExtra("open_chat_from")
        if (!openChatFrom.isNullOrBlank()) {
            // 通知栏点击新消息 → 打开聊天窗口
            val convType = intent.getStringExtra("open_chat_type") ?: "friend"
            ChatClient.pendingOpenConv.value = "$convType:$openChatFrom"
            openTarget.value = "chat"
        } else {
            openTarget.value = intent.getStringExtra("open_announce")
                ?: intent.getStringExtra("open_store")
        }
    }
}
