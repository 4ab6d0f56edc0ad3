/*
 * Renders an email-search visibility picker: a small heading asking who can find the user by
 * email, then three full-width rounded surfaces for everyone, friends only and nobody. Each
 * surface's click runs a ContextActionLambda built from that option's label, the two shared states
 * and the constant 2.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun EmailVisibilityContent(selectedState: MutableState<Boolean>, emailState: MutableState<String>) {
    Column(
        verticalArrangement = Arrangement.Top
    ) {
        Text("谁可以通过邮箱搜到你", color = ThemeColors.onSurfaceColor, fontSize = 13.sp, modifier = Modifier.padding(bottom = 8.dp))
        // The list order is the on-screen order. remember(label) keys each click lambda to its
        // label, so the lambda survives recomposition and is rebuilt only if that label changes.
        listOf(
            Pair("所有人", "all"),
            Pair("仅好友", "friends"),
            Pair("没人", "nobody")
        ).forEach { (label, value) ->
            Surface(
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp).clickable(onClick = remember(label) { ContextActionLambda(label, selectedState, emailState, 2) }),
                shape = RoundedCornerShape(10.dp)
            ) {
                PaddedTextContent(label)
            }
        }
    }
}
