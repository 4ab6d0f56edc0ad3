/*
 * Captures a label and a Float size so groupAvatar can be passed as a composable lambda.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

class GroupAvatarContent(private val text: String, private val size: Float) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        groupAvatar(text, size.dp)
    }
}
