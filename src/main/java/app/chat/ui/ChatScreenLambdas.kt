package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Button contents of ChatButtonContent, one per tag. */
object ChatScreenLambdas {
    /** Confirming 清空聊天记录 in the chat window (ActionButtonLambda kind 0). */
    val chatWindowButtonContent: @Composable RowScope.() -> Unit = TextButtonContent
    /** Tag 0, the user search button. */
    val friendsIconButtonContent: @Composable () -> Unit = { SearchIconComposable() }
    /** Tag 1, confirming "退出群聊". */
    val groupDetailButtonContent: @Composable RowScope.() -> Unit = { ExitButton() }
    /** Tag 2, confirming the account deletion. */
    val profileSheetButtonContent: @Composable RowScope.() -> Unit = { LogoutConfirmButton() }
    /** Tag 3, saving a new username. */
    val profileSheetSecondButtonContent: @Composable RowScope.() -> Unit = SaveButtonLambda.content
    /** The chat input's label. */
    val inputFieldLabel: @Composable () -> Unit = { Text("说点什么…") }
    /**
     * "取消" of the profile sheet's dialogs (SheetButtonsContent: each of its buttons closes one; every
     * dismiss button of those dialogs reads 取消).
     */
    val profileSheetFirstButtonLabel: @Composable RowScope.() -> Unit = { Text("取消") }
    val profileSheetSecondButtonLabel get() = profileSheetFirstButtonLabel
    val profileSheetThirdButtonLabel get() = profileSheetFirstButtonLabel
    val profileSheetFourthButtonLabel get() = profileSheetFirstButtonLabel
    /** The two fields of the 创建 / 加入群聊 card. */
    val groupNamePlaceholder: @Composable () -> Unit = { Text("群名称") }
    val groupNumberPlaceholder: @Composable () -> Unit = { Text("群号") }
}
