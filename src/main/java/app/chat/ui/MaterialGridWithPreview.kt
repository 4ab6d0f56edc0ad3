/*
 * Shows a three-column grid of material images, each a map with url and name, and overlays a
 * full-screen preview whenever previewImage holds a url. The grid and the overlay share
 * previewImage: a non-null value shows the overlay, and clearing it to null closes the overlay.
 * The 保存 button launches the save in the given scope with the current url. The list, progress and
 * message states arrive untyped as MutableState<*> and are cast only when MaterialListContent
 * reads them.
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * context and scope serve only the 保存 action, while the three star-typed states pass unchanged to
 * MaterialListContent.
 */
@Composable
private fun MaterialGridWithPreview(
    padding: PaddingValues,
    context: Context,
    listState: MutableState<*>,
    loadedState: MutableState<*>,
    filterState: MutableState<*>,
    previewImage: MutableState<String?>,
    scope: CoroutineScope
) {
    ScreenContainer {
        MaterialListContent(padding, listState, loadedState, filterState, scope, previewImage)
    }
    // Full-screen preview of the selected image
    if (previewImage.value != null) {
        // The dimmed backdrop is itself clickable, so a tap anywhere outside the two buttons
        // closes the preview by clearing previewImage.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0xFF000000).copy(alpha = 0.9f))
                .clickable { previewImage.value = null }
        ) {
            // ContentScale.Fit shows the whole image inside the screen, with the dark backdrop
            // filling any leftover space.
            AsyncImage(
                model = previewImage.value,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
            // statusBarsPadding keeps both buttons below the status bar, and SpaceBetween pushes
            // them to opposite edges.
            Row(
                Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The close button clears previewImage, which drops the whole overlay on the next
                // recomposition.
                Box(
                    Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.2f))
                        .clickable { previewImage.value = null },
                    contentAlignment = Alignment.Center
                ) {
                    Text("✕", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
                // Because padding comes before clip and background, the 16dp is empty space
                // outside the accent pill, not inside it, so the pill is only as wide as its text.
                Box(
                    Modifier
                        .height(40.dp)
                        .padding(horizontal = 16.dp)
                        .clip(CircleShape)
                        .background(AccentColor)
                        .clickable { saveImageToGallery(scope, previewImage, context) },
                    contentAlignment = Alignment.Center
                ) {
                    Text("保存", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/** The 素材库 backdrop. */
@Composable
fun ScreenContainer(content: @Composable () -> Unit) = GlassBackground(content)

/** The palette's accent colour, as the preview's 保存 button takes it. */
val AccentColor: Color get() = ThemeColors.accentColor

/** 保存 of the preview: the previewed material is downloaded and recorded, then "保存成功" shows. */
fun saveImageToGallery(scope: CoroutineScope, previewImage: MutableState<String?>, context: Context) {
    // Nothing happens when no image is previewed. The url is read before launching, so clearing
    // previewImage afterwards doesn't change what gets saved.
    val url = previewImage.value ?: return
    // The save runs in the caller's scope, so it is cancelled if that scope ends first.
    scope.launch { saveMaterialWithToast(context, url) }
}

/**
 * The 素材库 grid: [listState], [loadedState] and [filterState] are the materials, loading and error
 * holders MaterialsLoader fills; a tap on a material previews its url.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun MaterialListContent(
    padding: PaddingValues,
    listState: MutableState<*>,
    loadedState: MutableState<*>,
    filterState: MutableState<*>,
    scope: CoroutineScope,
    previewImage: MutableState<String?>
) {
    // The caller's padding is applied before filling, so the bar, the message and the grid all sit
    // inside it.
    Column(Modifier.padding(padding).fillMaxSize()) {
        // The bar shows only when loadedState holds exactly true, and null hides it. On the next
        // line, a non-null String in filterState is shown as small text, and null shows nothing.
        if (loadedState.value == true) LinearProgressIndicator(Modifier.fillMaxWidth(), color = AppTheme.secondaryColor)
        (filterState.value as String?)?.let { Text(it, Modifier.padding(16.dp), color = AppTheme.outlineColor, fontSize = 12.sp) }
        // With 8dp of content padding plus 4dp around each item, neighbouring images sit 8dp apart
        // (4 + 4) and 12dp from the grid edge (8 + 4).
        LazyVerticalGrid(GridCells.Fixed(3), contentPadding = PaddingValues(8.dp)) {
            // A null list draws an empty grid. Each map's url is the image model and its name is
            // the content description, and Crop fills the square cell. The click handler is
            // whatever UrlSetter returns for this map, previewImage and 0.
            items((listState.value as List<Map<String, String>>?).orEmpty()) { m ->
                AsyncImage(m["url"], m["name"], Modifier.aspectRatio(1f).padding(4.dp).clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = UrlSetter(m, previewImage, 0)), contentScale = ContentScale.Crop)
            }
        }
    }
}
