/*
 * Renders the bold 16sp title text of the group notice editor as a reusable composable singleton.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object EditNoticeTitleLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        androidx.compose.material3.Text("编辑群公告", fontSize = 16.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
    }
}
