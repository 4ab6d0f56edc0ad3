package com.jaltator.lxrj

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.content.Notifier
import com.jaltator.lxrj.data.ChatClient
import core.AttachmentManager
import util.PermissionUtils

class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // Returns on a null intent or action; the action itself is never compared, so every
        // broadcast delivered here takes the same path.
        val action = intent?.action ?: return
        try {
            ChatClient.loadAuth(context.applicationContext)
            Notifier.init(context.applicationContext)
        } catch (ignored: Exception) {
        }

        // Without a login, keep-alive is stopped rather than started.
        if (!ChatClient.isLoggedIn()) {
            PermissionUtils.stopKeepAlive(context)
            return
        }

        try {
            AttachmentManager.startChatService(context)
        } catch (e: Exception) {
            android.util.Log.w("ZhenXun", "[keepalive] start " +
                "服务失败: ${e.message}")
        }

        PermissionUtils.ensureKeepAlive(context)
    }
}
