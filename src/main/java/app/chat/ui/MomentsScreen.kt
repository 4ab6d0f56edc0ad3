/*
 * 朋友圈 (功能 → 朋友圈): the screen around MomentsTopBar and the feed MomentsContent, with its post,
 * comment and media dialogs, and the helpers the feed calls.
 */
package app.chat.ui

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.MediaController
import android.widget.Toast
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.Endpoints
import kotlinx.coroutines.launch

/** One moment of the feed as the server sends it (SERVER.md §3, the shape MomentsContent reads). */
typealias MomentItem = Map<String, Any>
typealias MomentSummary = Map<String, Any>

/** A composable label slot, the type the label objects implement. */
typealias Content = @Composable () -> Unit

/** 朋友圈: the feed of the user and their friends; [onBack] leaves it. */
@Composable
fun MomentsScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(true) }
    val moments = remember { mutableStateOf<List<MomentItem>>(emptyList()) }
    val moreMenu = remember { mutableStateOf(false) }
    val mediaViewer = remember { mutableStateOf<MediaViewerState?>(null) }
    val commentTarget = remember { mutableStateOf<Pair<String, String>?>(null) }
    val posting = remember { mutableStateOf(false) }
    val draft = remember { mutableStateOf("") }
    val comment = remember { mutableStateOf("") }
    LaunchedEffect(Unit) { MomentsFeedLoader(moments, loading)() }
    Scaffold(
        topBar = { MomentsTopBar(onBack, moreMenu)() },
        floatingActionButton = {
            FloatingActionButton(onClick = { posting.value = true }) { Icon(Icons.Default.Edit, "发布动态") }
        },
    ) { padding -> MomentsContent(loading, moments, scope, mediaViewer, commentTarget, padding) }

    // An empty text is not sent.
    if (posting.value) AlertDialog(
        onDismissRequest = { posting.value = false },
        title = { PublishLabelContent() },
        text = { MomentsInputField(draft) },
        confirmButton = {
            TextButton(onClick = {
                if (draft.value.isNotBlank()) {
                    posting.value = false
                    scope.launch { postMomentAndReload(draft, moments) }
                }
            }) { PublishButtonLabel() }
        },
        dismissButton = { TextButton(onClick = { posting.value = false }) { Text("取消") } },
    )
    commentTarget.value?.let { (momentId, _) ->
        val moment = moments.value.firstOrNull { it["id"]?.toString() == momentId }
        AlertDialog(
            onDismissRequest = { commentTarget.value = null },
            title = { CommentTitle(remember(moment) { mutableStateOf(moment) })() },
            text = { MomentsInputField(comment) },
            confirmButton = {
                TextButton(onClick = {
                    if (comment.value.isNotBlank()) {
                        commentTarget.value = null
                        scope.launch { commentMomentAndRefresh(momentId.toInt(), comment, moments) }
                    }
                }) { Text("发送") }
            },
            dismissButton = { TextButton(onClick = { commentTarget.value = null }) { Text("取消") } },
        )
    }
    mediaViewer.value?.let { media ->
        val close = { mediaViewer.value = null }
        Dialog(onDismissRequest = close, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Box(Modifier.fillMaxSize().background(Color.Black).clickable(onClick = close)) {
                if (media.isVideo) VideoPlayer(media.url, Modifier.fillMaxSize())
                else AsyncImage(media.url, null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            }
        }
    }
}

/** The picture or video the feed shows full screen. */
class MediaViewerState(val url: String, val isVideo: Boolean)

/** The logged-in account; users are known by their username (SERVER.md §2.3). */
object Storage {
    val uid: String get() = ChatClient.username
}

/** Short toasts of the chat screens, shown on the main thread whichever thread asks. */
object ChatToast {
    fun show(text: String) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(ChatClient.appContext, text, Toast.LENGTH_SHORT).show() }
    }
}

/** A media path of a moment as a URL: absolute URLs stay, server paths go under the files host. */
fun mapMediaUrl(url: String): String = if (url.startsWith("http")) url else "${Endpoints.host("files")}/app/file/$url"

/** Plays [url] in a VideoView; its media controller starts and pauses it. */
@Composable
fun VideoPlayer(url: String, modifier: Modifier = Modifier) {
    AndroidView(factory = { context ->
        VideoView(context).apply {
            setMediaController(MediaController(context).also { it.setAnchorView(this) })
            setVideoURI(Uri.parse(url))
        }
    }, modifier = modifier)
}

/** The value of [block], or null when it throws. */
inline fun <T> api(block: () -> T): T? = try { block() } catch (e: Exception) { null }

/** The moment feed of the logged-in user [uid]. */
suspend fun getMomentsFeed(uid: String): List<MomentItem> = ChatClient.getMoments()
