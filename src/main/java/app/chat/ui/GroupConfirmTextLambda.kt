/*
 * Renders a group confirmation prompt in 13sp text: kind 0 asks about leaving the group, and any
 * other kind asks about dissolving it and deleting its messages.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.GroupInfo

class GroupConfirmTextLambda(private val kind: Int, private val group: GroupInfo) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The chosen lambda is run with the caller's Composer and flags, so it composes in place.
        val text: @Composable () -> Unit = when(kind) {
            0 -> { { Text("确定退出「${group.name}」吗？退出后将不再接收群消息", color = AppTheme.getTextColor(), fontSize = 13.sp) } }
            else -> { { Text("确定解散「${group.name}」吗？解散后所有消息将被删除，无法恢复", color = AppTheme.getTextColor(), fontSize = 13.sp) } }
        }
        // A composable lambda runs as (Composer, Int) -> Unit
        @Suppress("UNCHECKED_CAST") (text as (Composer, Int) -> Unit)(p1, p2)
    }
}
