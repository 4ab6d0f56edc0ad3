/*
 * Renders one of two header actions in a row, chosen by kind: 0 shows a select-all toggle label,
 * and any other value shows an icon button. Both state parameters are untyped and are cast
 * according to kind.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.ChatMessage

@Composable
fun RowScope.HeaderActionLambda(kind: Int, primaryState: Any, secondaryState: Any) {
    when (kind) {
        0 -> {
            val selected = primaryState as SnapshotStateList<*>
            val msgs = secondaryState as List<*>
            // System messages can't be selected, so the label reads 取消全选 (deselect all) only when
            // the selection size equals the count of non-system messages, e.g. 3 selected of 3
            // selectable.
            val selectable = msgs.filter { (it as ChatMessage).msgType != "system" }
            Text(
                if (selected.size == selectable.size) "取消全选" else "全选",
                color = ThemeColors.getOnSurfaceColor(), fontSize = 13.sp
            )
        }

        else -> {
            // remember keeps one StatePairAction across recompositions, built from the states
            // passed on the first composition, with code 4 handed through.
            val onConfirm = remember {
                StatePairAction(
                    4,
                    primaryState as MutableState<Any?>,
                    secondaryState as MutableState<Any?>,
                )
            }
            IconButton(onConfirm, content = ChatStrings.groupsHeaderIcon)
        }
    }
}
