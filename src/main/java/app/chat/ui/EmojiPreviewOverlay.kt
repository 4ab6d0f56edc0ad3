/*
 * Shows an emoji page as a four-column grid of round emoji images, with a full-screen preview of
 * one emoji drawn over it. Both parts are driven by the shared previewUrlState. A grid tap stores
 * an emoji's URL there. While that URL is non-null, the overlay shows a dark backdrop, the fitted
 * image, a close button and a save button. Closing sets the state back to null, while saving reads
 * it and stores the image off the main thread.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import android.widget.Toast
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import app.chat.ui.ThemeColors.secondaryColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Emoji screen content with a full-screen image preview overlay and a save button */
class EmojiPreviewOverlay(
    val context: Context,
    val emojiListState: MutableState<List<EmojiItem>?>,
    val selectedIndexState: MutableState<Int>,
    val nameState: MutableState<String>,
    val favoritesState: MutableState<String?>,
    val previewUrlState: MutableState<String?>,
    val scope: CoroutineScope,
) : @Composable (PaddingValues) -> Unit {

    /**
     * Draws the grid first, then the overlay only when a URL is set. A new EmojiScreenContent is
     * built on each recomposition from the same states, so the grid and the overlay read the
     * current list and URL.
     */
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
            GlassBackground(
                    EmojiScreenContent(
                        paddingValues,
                        emojiListState,
                        selectedIndexState,
                        nameState,
                        scope,
                        favoritesState,
                        previewUrlState
                    )
            )

            // Preview Overlay
            if (previewUrlState.value != null) {
                // The backdrop is 90 percent black and is itself clickable. A tap anywhere outside
                // the two buttons closes the preview, including a tap on the image, which has no
                // click handler. remember keeps one lambda instance across recompositions.
                val previewModifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.9f))
                    .clickable(onClick = remember { { previewUrlState.value = null } })

                // TopStart only places the top bar, because the image fills the Box anyway.
                Box(modifier = previewModifier, contentAlignment = Alignment.TopStart) {
                    // Fit shows the whole emoji without cropping, unlike the grid's Crop. Because
                    // the URL is read on each recomposition, a new URL swaps the picture.
                    AsyncImage(
                        model = previewUrlState.value,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )

                    // Top Bar in Preview
                    val topBarModifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .padding(16.dp)

                    // SpaceBetween puts close at the left and save at the right, and
                    // statusBarsPadding keeps both below the status bar.
                    Row(
                        modifier = topBarModifier,
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Close button
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .clip(CircleShape)
                                .background(Color.White.copy(alpha = 0.2f))
                                .clickable(onClick = remember { { previewUrlState.value = null } }),
                            contentAlignment = Alignment.Center
                        ) {
                            // A tap here clears previewUrlState, the same as a tap on the
                            // backdrop.
                            Text("✕", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        }

                        // Save button
                        Box(
                            modifier = Modifier
                                .height(40.dp)
                                .padding(horizontal = 16.dp)
                                .clip(CircleShape)
                                .background(secondaryColor())
                                .clickable(
                                    onClick = ScopedStateAction(
                                        scope,
                                        previewUrlState,
                                        context,
                                        2
                                    )
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // The 16 dp horizontal padding comes before clip and background, so it
                            // spaces the pill from its surroundings rather than widening it around
                            // this label.
                            Text(
                                "保存",
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
    }
}

/** An emoji of the server's list (fetchEmojis): its "url" and "name". */
typealias EmojiItem = Map<String, String>

/** The screen background of the emoji page (ThemeColors.glassBackground). */
@Composable
fun GlassBackground(content: @Composable () -> Unit) = ThemeColors.glassBackground(content)

/**
 * The emoji grid under [EmojiPreviewOverlay]: the loaded emojis, four a row; a tap previews one
 * (UrlSetter). Nothing shows while the list is null. The index, name and favourites states are
 * handed along by the overlay; the grid itself reads none of them.
 */
class EmojiScreenContent(
    private val padding: PaddingValues,
    private val emojiListState: MutableState<List<EmojiItem>?>,
    private val selectedIndexState: MutableState<Int>,
    private val nameState: MutableState<String>,
    private val scope: CoroutineScope,
    private val favoritesState: MutableState<String?>,
    private val previewUrlState: MutableState<String?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // While the list is still null nothing is drawn, whereas an empty list draws an empty
        // grid.
        val emojis = emojiListState.value ?: return
        // Fixed(4) gives four equal columns at any width. The padding handed in sits outside the
        // grid, with 8 dp of content padding inside it and 4 dp more around each cell.
        LazyVerticalGrid(GridCells.Fixed(4), Modifier.padding(padding).fillMaxSize(), contentPadding = PaddingValues(8.dp)) {
            // In each map, "url" is the image model and "name" the content description, and a
            // missing key passes null. aspectRatio(1f) makes each cell square before it is clipped
            // to a circle.
            items(emojis) { emoji ->
                AsyncImage(emoji["url"], emoji["name"], Modifier.aspectRatio(1f).padding(4.dp).clip(CircleShape)
                    .clickable(onClick = UrlSetter(emoji, previewUrlState, 0)), contentScale = ContentScale.Crop)
            }
        }
    }
}

/** 保存 of the preview ([kind] 2): saves the previewed emoji to the gallery (EmojiSaver) off the main thread. */
class ScopedStateAction(
    private val scope: CoroutineScope,
    private val urlState: MutableState<String?>,
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The URL is read at tap time, and if the preview has already been closed nothing is
        // saved.
        val url = urlState.value ?: return
        // Launched in the supplied scope, so the save continues after the click returns and stops
        // if that scope is cancelled.
        scope.launch {
            try {
                // EmojiSaver runs on the IO dispatcher, and withContext resumes on the launching
                // dispatcher before the toast is shown.
                withContext(Dispatchers.IO) { EmojiSaver(url, context) }
                // This toast is reached only when EmojiSaver returned without throwing.
                Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show()
            } catch (_: Exception) {
                // Any Exception from the save ends here with the failure toast and is not
                // rethrown.
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
