package app.chat.ui

import android.widget.Toast
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.content.ExitOrLogoutAction

/**
 * What 我的 opens over itself while logged in: the profile sheet (its header), and the
 * confirmations of its 退出登录 and 注销账号 rows, the same as the profile sheet's. Logging out, or
 * deleting the account, writes false into [session].
 */
@Composable
fun MineDialogs(showProfile: MutableState<Boolean>, confirmLogout: MutableState<Boolean>, confirmDelete: MutableState<Boolean>, session: MutableState<Any>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val logout = remember { ExitOrLogoutAction(context, session, 2) }
    if (showProfile.value) ProfileSheet(onDismiss = { showProfile.value = false }, onLogout = logout)
    if (confirmLogout.value) {
        AlertDialog(
            onDismissRequest = { confirmLogout.value = false },
            confirmButton = { TextButton(onClick = { confirmLogout.value = false; logout() }, content = TextButtonContent) },
            dismissButton = { TextButton(onClick = { confirmLogout.value = false }) { Text("取消") } },
            title = { LogoutLabel() }
        )
    }
    if (confirmDelete.value) {
        val status = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { confirmDelete.value = false },
            // DeleteAccountAction writes "账号已注销" into status, then logs out.
            confirmButton = {
                ChatButtonContent(scope, confirmDelete, {
                    Toast.makeText(context, status.value, Toast.LENGTH_SHORT).show(); logout()
                }, {}, status)()
            },
            dismissButton = { TextButton(onClick = { confirmDelete.value = false }) { Text("取消") } },
            title = { LogoutConfirmTextLambda() },
            text = { ChatScreenHintContent() }
        )
    }
}
