package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.content.ComposeHelpers

/** Icons and field labels the profile sheet's rows and dialogs take from one holder. */
object AppIcons {
    /** The confirm button of the kick-member dialog (ChatWindowLambda kind 0). */
    val textButtonContent: @Composable RowScope.() -> Unit = { KickOutButtonLabel() }
    /** The trailing ">" of settings rows (ComposeHelpers.chevronRightIcon). */
    fun chevronRightIcon(vararg ignored: Any?): ImageVector = ComposeHelpers.chevronRightIcon()
    /** The fields of 更换绑定邮箱 (ProfileEmailFields). */
    val emailFieldLabel: @Composable () -> Unit = { Text("新邮箱") }
    val codeFieldLabel: @Composable () -> Unit = { Text("验证码") }
}
