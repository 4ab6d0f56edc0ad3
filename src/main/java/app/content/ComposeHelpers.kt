package app.content

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app's small Compose helpers. Callers use them both as ComposeHelpers.x and as top-level x.
 */
object ComposeHelpers {
    /** Clips to a rounded rectangle of [radius] dp. */
    fun clippedRoundedModifier(modifier: Modifier, radius: Number): Modifier =
        modifier.clip(RoundedCornerShape(radius.toFloat().dp))

    /** The same rounded clip under the name the picture grid (LazyItemContent) uses. */
    fun roundedClip(modifier: Modifier, radius: Number): Modifier = clippedRoundedModifier(modifier, radius)

    /** The trailing ">" of settings rows; the arguments callers pass (Icons, Icons.Default) pick nothing. */
    fun chevronRightIcon(vararg ignored: Any?): ImageVector = Icons.Default.ChevronRight

    /** A vertical gap of [height] dp. */
    @Composable
    fun addSpacer(height: Float) = Spacer(Modifier.height(height.dp))

    /** The last item of a tab's list: room for the navigation bar that lies over the bottom 80 dp. */
    val trailingItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(80.dp)) }
}

fun clippedRoundedModifier(modifier: Modifier, radius: Number): Modifier = ComposeHelpers.clippedRoundedModifier(modifier, radius)

fun chevronRightIcon(vararg ignored: Any?): ImageVector = ComposeHelpers.chevronRightIcon()

/** [modifier] padded [horizontal] at the sides and [vertical] dp at top and bottom. */
fun paddedModifier(vertical: Number, modifier: Modifier, horizontal: Dp): Modifier =
    modifier.padding(horizontal, vertical.toFloat().dp)
