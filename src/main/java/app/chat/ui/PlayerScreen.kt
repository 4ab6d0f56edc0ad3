/*
 * Draws the full-screen player for one work from the shared AudioPlayer's playing flag, position
 * and duration, which it collects as Compose state so the screen redraws as playback moves. A
 * remembered rotation value turns the round cover and is driven by ProgressAnimator each time the
 * playing flag changes. The slider shows position over duration and hands its changes to
 * DispatchLambda. Previous, next, close and playlist picks go back to the caller through its
 * lambdas, while play/pause calls AudioPlayer.toggle directly. Two local flags open the playlist
 * dialog and the settings dialog, and the settings dialog gets the auto-enter preference read
 * here.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.content.PlayPauseIcon
import coil.compose.AsyncImage
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.Work
import com.jaltator.lxrj.player.AudioPlayer

/**
 * The player page of [work] (parameter names as WorkListContent hands them over): [playlist] is the
 * playlist, [categories] the categories its cover comes from, [onPrevious] and [onNext] go to the
 * previous and next work, [onClose] closes the page and [onPlayWork] plays a work picked from the
 * playlist. The cover turns while playing; the slider seeks; 播放设置 holds the auto-enter switch.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun showPlayerScreen(
    work: Work,
    playlist: List<Any>,
    categories: List<Any>,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onClose: () -> Unit,
    onPlayWork: (Any) -> Unit,
) {
    // The context is only used to open the player_pref preferences below.
    val context = LocalContext.current
    // Each collectAsState subscribes this composable to an AudioPlayer flow, so any change in play
    // state, position or duration recomposes the screen.
    val isPlaying = AudioPlayer.isPlaying.collectAsState()
    val position = AudioPlayer.position.collectAsState()
    val duration = AudioPlayer.duration.collectAsState()
    // The rotation is read only inside the cover's graphicsLayer block, so a change in angle
    // updates that layer without recomposing the screen.
    val rotation = remember { mutableStateOf(0f) }
    // The effect is keyed on the playing value, so each play/pause change cancels the running
    // ProgressAnimator and starts a new one. It passes the State objects rather than their values,
    // so the animator can read and write the current ones.
    LaunchedEffect(isPlaying.value) { ProgressAnimator(isPlaying, rotation) }
    val playlistOpen = remember { mutableStateOf(false) }
    val settingsOpen = remember { mutableStateOf(false) }
    // The preferences are remembered, so getSharedPreferences runs once rather than on every
    // recomposition. It uses the same file and key that saveSwitchPreference writes.
    val prefs = remember { context.getSharedPreferences("player_pref", Context.MODE_PRIVATE) }
    // Only the exact string "1" counts as on. A missing key falls back to "" and a stored "0" is
    // also off.
    val autoEnter = remember { mutableStateOf(prefs.getString("auto_enter_playpage", "") == "1") }

    // The gradient is applied before statusBarsPadding, so it fills the area under the status bar
    // while the content is inset below it.
    Box(
        Modifier.fillMaxSize()
            .background(Brush.verticalGradient(listOf(AppTheme.secondaryColor, AppTheme.accentColor)))
            .statusBarsPadding()
    ) {
        Column(Modifier.fillMaxSize().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onClose) { Icon(Icons.Default.KeyboardArrowDown, "关闭", tint = Color.White) }
                // The weighted spacer pushes the settings button to the right edge.
                Spacer(Modifier.weight(1f))
                IconButton(onClick = { settingsOpen.value = true }) { Icon(Icons.Default.Settings, "播放设置", tint = Color.White) }
            }
            Spacer(Modifier.height(32.dp))
            // The modifier order is size, then rotation, then circular clip, then a translucent
            // white fill, so the fill shows as a circle until the image draws. The unchecked cast
            // cannot fail here, so categories must really hold Category items.
            AsyncImage(
                coverUrl(work, categories as List<Category>), null,
                Modifier.size(220.dp).graphicsLayer { rotationZ = rotation.value }.clip(CircleShape).background(Color.White.copy(alpha = 0.3f)),
                contentScale = ContentScale.Crop,
            )
            Spacer(Modifier.height(28.dp))
            Text(work.nick, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            // trim drops the gap when a category part is empty; for example, "流行" and "" give "流行
            // " and then "流行".
            Text("${work.mainCate} ${work.subCate}".trim(), color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
            Spacer(Modifier.height(24.dp))
            // The value is a fraction in the Slider's default 0..1 range; for example, position
            // 30000 over duration 120000 gives 0.25. The duration > 0 guard keeps an unknown or
            // zero duration from dividing by zero.
            Slider(
                value = if (duration.value > 0) position.value.toFloat() / duration.value else 0f,
                onValueChange = { DispatchLambda(duration, 1)(it) },
            )
            Row(Modifier.fillMaxWidth()) {
                Text(formatPlayTime(position.value), color = Color.White, fontSize = 11.sp)
                Spacer(Modifier.weight(1f))
                Text(formatPlayTime(duration.value), color = Color.White, fontSize = 11.sp)
            }
            Spacer(Modifier.height(16.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onPrevious, Modifier.semantics { contentDescription = "上一曲" }) { SkipPreviousIconContent() }
                // A tap calls AudioPlayer.toggle directly; the icon follows the collected
                // isPlaying flag.
                Surface(onClick = { AudioPlayer.toggle() }, shape = CircleShape, color = Color.White) {
                    Box(Modifier.padding(14.dp)) { PlayPauseIcon(isPlaying.value) }
                }
                IconButton(onClick = onNext, Modifier.semantics { contentDescription = "下一曲" }) { NavigateNextIcon() }
                IconButton(onClick = { playlistOpen.value = true }, Modifier.semantics { contentDescription = "播放列表" }) { QueueMusicIconLambda() }
            }
        }
    }
    if (playlistOpen.value) {
        Dialog(onDismissRequest = { playlistOpen.value = false }) {
            // The dialog receives the playlist cast to works, the current work, the pick callback
            // and the open flag itself.
            PlayerSurfaceContent(playlist as List<Work>, work, onPlayWork, playlistOpen)
        }
    }
    if (settingsOpen.value) {
        // The dialog receives the remembered autoEnter state and the same prefs object, so a
        // change can update both.
        AlertDialog(
            onDismissRequest = { settingsOpen.value = false },
            title = { PlaybackSettingsTitle.instance() },
            text = { AutoEnterPlayerOptions(autoEnter, prefs) },
            confirmButton = { TextButton(onClick = { settingsOpen.value = false }) { CloseButtonText.INSTANCE(this) } },
        )
    }
}

/** Milliseconds as m:ss, e.g. 75000 → "1:15". */
private fun formatPlayTime(ms: Int): String = "%d:%02d".format(ms / 60000, ms / 1000 % 60)
