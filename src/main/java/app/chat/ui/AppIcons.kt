package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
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
    /** "删除" of the delete-conversation confirmation (ScreenLambda kind 0). */
    val chatMainButtonContent: @Composable RowScope.() -> Unit get() = DeleteButtonContent
    /** "提交" of the feedback dialog (ScreenLambda kind 1). */
    val profileSheetButtonContent: @Composable RowScope.() -> Unit = { with(SubmitButtonLabelContent) { invoke() } }
    /** The 昵称 field of 编辑资料 (ProfileNameField). */
    val profileNameLabel: @Composable () -> Unit get() = ChatStrings.nicknameLabel
    /** The text field of a moment (MomentsTextFieldContent), as MomentsInputField labels it. */
    val momentsFieldLabel: @Composable () -> Unit get() = ChatStrings.momentsInputLabel
    /** The danger option of a member's options (ChatMemberRow), on its light red surface. */
    val dangerOptionContent: @Composable () -> Unit = {
        Text("加入黑名单", Modifier.padding(12.dp), color = ThemeColors.dangerColor, fontSize = 14.sp)
    }
}
