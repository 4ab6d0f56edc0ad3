/*
 * Draws one user from a loosely typed map as a row with an avatar, a name, a one-line bio and an
 * add button. Missing keys fall back to defaults: an empty name and avatar for circleAvatar, and
 * fixed Chinese text for the bio. The button hands the whole map, plus the coroutine scope and
 * context, to ContextActionLambda with code 3.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

@Composable
fun UserCardRow(
    user: Map<String, Any>,
    scope: CoroutineScope,
    context: Context
) {
    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // toString lets non-string values, such as a numeric name, still display. The avatar is
        // drawn at 44dp with 15f as its last argument.
        circleAvatar(user.getOrDefault("username", "").toString(), user.getOrDefault("avatar", "").toString(), 44.dp, 15f)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(user.getOrDefault("username", "").toString(), fontWeight = FontWeight.Bold, fontSize = 15.sp, color = AppTheme.onSurfaceColor)
            // getOrDefault uses the fallback only when the key is absent. maxLines = 1 cuts a long
            // bio down to a single line.
            Text(user.getOrDefault("bio", "这个人很懒，什么都没写").toString(), fontSize = 12.sp, color = AppTheme.outlineColor, maxLines = 1)
        }
        // What action code 3 triggers is decided inside ContextActionLambda. This row only
        // supplies its inputs.
        TextButton(onClick = ContextActionLambda(scope, user, context, 3)) { Icon(Icons.Default.PersonAdd, null, Modifier.size(20.dp)) }
    }
}
