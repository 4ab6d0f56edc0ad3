package app.chat.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Labels and icons of the chat forms, held as the composable slots the fields take. */
object ChatStrings {
    /** The list items of the 好友 page: no user found for a search, no friend requests, and the head of the sent ones. */
    val emptyListItem: @Composable LazyItemScope.() -> Unit = { with(NoUserFoundContent) { Content() } }
    val emptyPlaceholder: @Composable LazyItemScope.() -> Unit = { with(EmptyFriendRequestsLambda) { invoke() } }
    val sectionHeader: @Composable LazyItemScope.() -> Unit = { SentLabel() }

    /** The 群聊 icon of a header's action button (HeaderActionLambda). */
    val groupsHeaderIcon: @Composable () -> Unit = { GroupsIconComposable() }
    /** The three buttons under a picked image's preview (ImagePreviewOverlay): close, edit, send. */
    val closePreviewButtonContent: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = { Text("取消", color = Color.White) }
    val launchButtonContent: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = { Text("编辑", color = Color.White) }
    val sendImageButtonContent: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = { Text("发送", color = Color.White) }
    val accountLabel: @Composable () -> Unit = { Text("账号") }
    val accountIcon: @Composable () -> Unit = { PersonIconContent.INSTANCE() }
    val emailLabel: @Composable () -> Unit = { Text("邮箱") }
    val emailIcon: @Composable () -> Unit = { EmailIconLambda() }
    val passwordLabel: @Composable () -> Unit = { Text("密码") }
    val passwordIcon: @Composable () -> Unit = { LockIconLambda() }
    val codeLabel: @Composable () -> Unit = { Text("验证码") }
    val codeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.VerifiedUser, null, Modifier.size(19.dp), tint = ThemeColors.getSecondaryColor())
    }
    // ProfileSheetButtons' confirm labels, as ProfileSheetBody's dialogs show them: 保存 of 编辑资料
    // (AccountActions 1), 确定 of 修改密码 (AccountActions 2) and of 修改邮箱 (AccountActionHandler).
    val accountActionContent: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = SaveButtonLambda.content
    val accountSecondActionContent: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = TextButtonContent
    val accountHandlerContent: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = TextButtonContent
    // The 编辑资料 fields (ProfileSheetContent); SaveProfileAction sends the third one as the gender.
    val nicknameLabel: @Composable () -> Unit = { Text("昵称") }
    val signatureLabel: @Composable () -> Unit = { Text("个性签名") }
    val groupNameLabel: @Composable () -> Unit = { Text("性别") }
    val momentsInputLabel: @Composable () -> Unit = { Text("说点什么…") }
    // FriendsButtonContent's two buttons: 删除 of the delete-friend dialog, 保存 of the signature.
    val friendsActionContent: @Composable () -> Unit = { Row(content = DeleteButtonContent) }
    val profileActionContent: @Composable () -> Unit = { Row(content = SaveButtonLambda.content) }
    val leaveGroupTitle: @Composable () -> Unit = { LeaveGroupTextContent() }
    /** 保存 of the 编辑群公告 dialog (ChatWindowButton). */
    val chatWindowButtonLabel: @Composable RowScope.() -> Unit = SaveButtonLambda.content
    /** 发送 of the moments comment dialog (MomentsButtonContent kind 0). */
    val momentsPrimaryContent: @Composable () -> Unit = { Row(content = SendButtonLambda.content) }
    /** 发布 of the moments post dialog (MomentsButtonContent's other kind). */
    val momentsSecondaryContent: @Composable () -> Unit = { Row { PublishButtonLabel() } }
}
