/*
 * Renders one entry of a list of (title, symbol) pairs as a rounded, almost opaque white card. A
 * tap runs a click handler built from the title and the action callbacks, and the card's inner
 * layout receives symbol, title and highlighted.
 */
package app.chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.content.AppEventAction
import app.content.paddedModifier

internal class ListItemCard(
    private val items: List<Pair<String, String>>,
    private val onAccept: () -> Unit,
    private val onReject: () -> Unit,
    private val onDelete: () -> Unit,
    private val onBlock: () -> Unit,
    private val onRename: () -> Unit,
    private val onMute: () -> Unit,
    private val onOpen: AppEventAction,
    private val onPin: () -> Unit,
    private val onArchive: () -> Unit,
    private val onShare: () -> Unit,
    private val onLongPress: () -> Unit,
    private val highlighted: Boolean
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(LazyItem: LazyItemScope, index: Int) {
        // index must lie within items; the pair's first value is shown as the title and its second
        // as the symbol.
        val item = items[index]
        val title = item.first
        val symbol = item.second
        val shape = RoundedCornerShape(13.dp)
        val containerColor = Color.White.copy(alpha = 0.92f)
        val itemModifier = paddedModifier(4, Modifier.fillMaxWidth(), 14.dp)
        // remember is keyed on the title and every callback, so the handler is rebuilt only when
        // one of them changes; highlighted does not reach the handler.
        val clickHandler = remember(title, onAccept, onReject, onDelete, onBlock, onRename, onMute, onOpen, onPin, onArchive, onShare, onLongPress) {
            ItemClickLambda(title, onAccept, onReject, onDelete, onBlock, onRename, onMute, onOpen, onPin, onArchive, onShare, onLongPress)
        }
        Surface(
            onClick = clickHandler,
            modifier = itemModifier,
            shape = shape,
            color = containerColor,
            content = { ItemCardContent(symbol, title, highlighted) }
        )
    }
}
