/*
 * Handles exit and logout requests chosen by type. Type 0 asks for a second back press within two
 * seconds before finishing the activity. Type 1 logs out of chat and cancels background message
 * polling, and any other type also stops the foreground chat service and disables auto-start. Each
 * type reports back by writing a different kind of value into lastBackPress.
 */
package app.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.work.WorkManager
import com.jaltator.lxrj.BootReceiver
import com.jaltator.lxrj.ChatForegroundService
import com.jaltator.lxrj.data.ChatClient

class ExitOrLogoutAction(
    private val context: Context,
    private val lastBackPress: MutableState<Any>,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                // 默认退出：双击退出APP
                val current = System.currentTimeMillis()
                // Type 0 needs lastBackPress to hold a Number. For example, with a last press at
                // 10000 ms, a press at 11500 gives 1500 and finishes the activity, while a press
                // at 12500 gives 2500, restarts the window and shows the toast.
                if (current - (lastBackPress.value as Number).toLong() > 2000L) {
                    lastBackPress.value = current
                    Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT).show()
                } else {
                    if (context is Activity) {
                        context.finish()
                    }
                }
            }
            1 -> {
                // 聊天列表页的退出：仅退出登录
                try { ChatClient.clearAuth(context) } catch (_: Exception) {}
                try { ChatClient.disconnect() } catch (_: Exception) {}
                // 取消后台私信轮询
                try { WorkManager.getInstance(context).cancelUniqueWork("message_poll") } catch (_: Exception) {}
                lastBackPress.value = ChatTab.CHAT
            }
            else -> {
                // 聊天页的退出：退出登录并停止后台服务
                try { ChatClient.clearAuth(context) } catch (_: Exception) {}
                try { ChatClient.disconnect() } catch (_: Exception) {}
                // 停止前台服务
                try {
                    val serviceIntent = Intent(context, ChatForegroundService::class.java)
                    context.stopService(serviceIntent)
                } catch (_: Exception) {}
                try { BootReceiver.disableAutoStart(context) } catch (_: Exception) {}
                // 取消轮询
                try { WorkManager.getInstance(context).cancelUniqueWork("message_poll") } catch (_: Exception) {}
                lastBackPress.value = false
            }
        }
    }
}
