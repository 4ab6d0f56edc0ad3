package app.chat.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.io.File

private fun LazyGridScope.ImageGridContent(
    itemsState: MutableState<List<ImageItem>>,
    selectedState: MutableState<ImageItem?>
) {
    // Item ids must be unique to act as keys. Items with the same pathAndName share a content
    // type, so their compositions can be reused.
    items(itemsState.value, key = { it.id }, contentType = { it.pathAndName }) { ss ->
        ImageGridItem(ss, selectedState)
    }
}

/** A picture ImageGridContent lists: its id (the grid key) and its file path and name. */
data class ImageItem(val id: Long, val pathAndName: String)

/** One cell of ImageGridContent: the square picture; a tap makes it the selected one. */
@Composable
fun ImageGridItem(item: ImageItem, selectedState: MutableState<ImageItem?>) {
    AsyncImage(File(item.pathAndName), "图片", Modifier.aspectRatio(1f).padding(2.dp).clip(RoundedCornerShape(10.dp))
        .clickable { selectedState.value = item }, contentScale = ContentScale.Crop)
}
