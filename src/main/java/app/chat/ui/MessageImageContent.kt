/*
 * Shows a message image from its URL inside a rounded clip, scaled down to fit the size caps
 * without cropping.
 */
package app.chat.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.content.ComposeHelpers
import coil.compose.AsyncImage

/**
 * 消息气泡内的图片。
 * 使用 Coil 异步加载，最大 200×260 dp。
 */
@Composable
internal fun MessageImageContent(imageUrl: String) {
    // A null content description means screen readers skip the image.
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = ComposeHelpers.clippedRoundedModifier(
            Modifier.widthIn(max = 200.dp).heightIn(max = 260.dp),
            16
        ),
        contentScale = ContentScale.Fit
    )
}
