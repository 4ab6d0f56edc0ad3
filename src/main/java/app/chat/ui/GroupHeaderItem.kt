/*
 * Draws a group's header block in a lazy list: an announcement card, then a member-section label
 * that shows the group id. The announcement text lives in announcementState. A LaunchedEffect
 * fills it through GroupAnnouncementLoader, and the edit link hands it to EditAnnouncementAction
 * along with draftState and dialogState. The clickable flag gates both interactive parts, the
 * card's StateUpdateAction click and the edit link; when it is false the card is read-only.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.StateUpdateAction
import com.jaltator.lxrj.data.GroupInfo
import kotlinx.coroutines.CoroutineScope

/**
 * The suppression covers the cast below: the loader takes a nullable String state, while this
 * class holds a non-null one.
 */
@Suppress("UNCHECKED_CAST")
internal class GroupHeaderItem(
    private val group: GroupInfo,
    private val clickable: Boolean,
    private val announcementState: MutableState<String>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val draftState: MutableState<String>,
    private val dialogState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Keyed on group.id, so the announcement reloads whenever a different group is shown, not
        // on every recomposition.
        LaunchedEffect(group.id) { GroupAnnouncementLoader(group, announcementState as MutableState<String?>).load() }
        Spacer(Modifier.height(12.dp))
        // When clickable is false, the plain Modifier leaves the card inert.
        val cardModifier =
            if (clickable) Modifier.clickable(onClick = StateUpdateAction(scope, context, 6))
            else Modifier
        Surface(
            modifier = Modifier.fillMaxWidth().then(cardModifier),
            shape = RoundedCornerShape(16.dp),
            color = AppTheme.tertiaryColor,
        ) {
            Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.Top) {
                Row(horizontalArrangement = Arrangement.Start) {
                    Text(
                        text = "群公告",
                        color = AppTheme.secondaryColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    if (clickable) {
                        // The weighted spacer takes the leftover row width and pushes the edit
                        // link to the right edge.
                        Spacer(Modifier.weight(1f))
                        // remember keeps one action instance across recompositions instead of
                        // building a new one each time.
                        val editAction = remember { EditAnnouncementAction(announcementState, draftState, dialogState, 1) }
                        Text(
                            text = "编辑",
                            modifier = Modifier.clickable(onClick = editAction),
                            color = AppTheme.secondaryColor,
                            fontSize = 11.sp,
                        )
                    }
                }
                // An empty announcement falls back to the 暂无公告 placeholder.
                Text(
                    text = if (announcementState.value.isNotEmpty()) announcementState.value else "暂无公告",
                    modifier = Modifier.padding(top = 4.dp),
                    color = AppTheme.onSurfaceColor,
                    fontSize = 13.sp,
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // This label sits below the card, after the 12dp gap.
        Text(
            text = "群成员 · 群号 ${group.id}",
            modifier = Modifier.padding(start = 4.dp, bottom = 2.dp),
            color = AppTheme.outlineColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
