/*
 * Groups several small UI callbacks into one function object, chosen by kind. Each case casts its
 * three untyped slots to what it needs. The cases update Compose states, forward values to given
 * lambdas, launch a friend request, clear the saved downloads, or start the package installer for
 * a downloaded APK. If a slot holds the wrong type for the chosen kind, the cast fails with a
 * ClassCastException when the callback is invoked, not when it is built.
 */
package app.chat.ui

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import app.content.DownloadUtils
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.GroupMember
import com.jaltator.lxrj.data.Work
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

internal class ContextActionLambda(
    val kind: Int,
    val outputState: Any?,
    val source: Any?,
    val flagState: Any?,
) : () -> Unit {

    /**
     * This takes source first and kind last, so its arguments fall into different positions than
     * in the primary constructor; match each argument to its slot by name.
     */
    constructor(source: Any?, outputState: Any?, flagState: Any?, kind: Int) : this(kind, outputState, source, flagState)

    override fun invoke() {
        when (kind) {
            0 -> {
                val state = outputState as MutableState<String>
                // For example, text "hi " and username bob give "hi bob ". The trailing space
                // separates the next name appended.
                state.value = state.value + (source as GroupMember).username + " "
                (flagState as MutableState<Boolean>).value = false
            }
            1 -> {
                (outputState as MutableState<Map<*, *>?>).value = source as Map<*, *>
                (flagState as MutableState<String>).value = ""
            }
            2 -> {
                (outputState as MutableState<Boolean>).value = false
                (flagState as MutableState<String>).value = "已设置为：" + (source as String)
            }
            3 -> {
                (source as CoroutineScope).launch {
                    // The request runs in the given scope, so invoke returns before it finishes.
                    sendFriendRequest(outputState as Map<String, Any>, flagState as Context)
                }
            }
            4 -> {
                // The flag is read when the callback is invoked and passed on. Then the follow-up
                // callback runs.
                val value = (outputState as MutableState<Boolean>).value
                (source as (Boolean) -> Unit)(value)
                (flagState as () -> Unit)()
            }
            5 -> {
                (source as (Work) -> Unit)(flagState as Work)
                (outputState as MutableState<Boolean>).value = false
            }
            6 -> {
                (outputState as MutableState<Any?>).value = null
                val context = source as Context
                val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                Toast.makeText(context, "正在安装...", Toast.LENGTH_SHORT).show()
                // The installer finds the APK only if it was saved under this same derived name in
                // the app's external downloads folder.
                val file = File(externalFilesDir, DownloadUtils.toFileName((flagState as AppItem).apk))
                try {
                    // A file outside the provider's configured paths, or an authority with no
                    // matching provider, throws here and reaches the catch below.
                    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(uri, "application/vnd.android.package-archive")
                        // NEW_TASK allows starting from a context that is not an activity. The
                        // read grant lets the installer open the content URI.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    context.startActivity(intent)
                    // Deletes the APK five seconds after the installer is started, on the main
                    // thread.
                    Handler(context.mainLooper).postDelayed({ file.delete() }, 5000)
                } catch (e: Exception) {
                    Toast.makeText(context, "无法打开安装程序，请到文件管理手动安装", Toast.LENGTH_SHORT).show()
                }
            }
            7 -> {
                val context = source as Context
                // apply() writes the cleared preferences in the background, while the list state
                // empties at once.
                context.getSharedPreferences("downloads", Context.MODE_PRIVATE).edit().clear().apply()
                val state2 = outputState as MutableState<List<Any>>
                state2.value = emptyList()
                (flagState as MutableState<Boolean>).value = false
            }
            else -> (source as (Work, List<*>) -> Unit)(outputState as Work, flagState as List<*>)
        }
    }
}
