/*
 * Draws a settings-style row for the user agreement and privacy policy: a leading article icon, a
 * title with a smaller subtitle beneath it, and a trailing chevron. Only the text column is
 * clickable. Its click goes to a remembered ClickHandler built with kind 6 and the shared Boolean
 * state, which this row never reads itself.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Article
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.chevronRightIcon

internal class ProfileTermsRow(
    private val state: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Default.Article,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = AppTheme.secondaryColor
            )
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives the text column all the width the two icons leave, which pushes the
            // chevron to the far end. remember keeps one ClickHandler across recompositions, but
            // it has no key, so a different state passed later would not reach it.
            Column(
                Modifier.weight(1f).clickable(onClick = remember { ClickHandler(6, state) }),
                verticalArrangement = Arrangement.Top
            ) {
                Text("用户协议与隐私政策", color = AppTheme.onSurfaceColor, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                Text("查看服务条款", Modifier.padding(top = 2.dp), color = AppTheme.outlineColor, fontSize = 11.sp)
            }
            // The chevron lies outside the clickable column, so tapping it does nothing.
            Icon(
                chevronRightIcon(),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppTheme.outlineColor
            )
        }
    }
}
