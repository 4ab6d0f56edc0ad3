package app.chat.ui

import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp
import app.chat.common.ChatMainStateAction

// Content of the chat screens' buttons and confirmation texts, picked by caseIndex.
class ComposeButtonLambda(
        private val caseIndex: Int,
        private val state: MutableState<String>
) : Function2<Composer, Int, Unit> {
    // A composable lambda runs through its compiled (Composer, changed) form.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Any?).invoke(composer, changed)
    }

    /**
     * Each branch has its own remember call site, so each action object is created once, on first
     * composition, and reused on recomposition. caseIndex and state are fixed for the instance, so
     * a cached action never goes stale.
     */
    private val content: @Composable () -> Unit = {
        when (caseIndex) {
            // The first argument means something only together with its action class. For example,
            // 17 is passed to ChatMainStateAction, ChatWindowStateAction, ChatScreenStateAction
            // and ProfileSheetStateAction alike.
            0 -> TextButton(
                onClick = remember { ChatMainStateAction(15, state) },
                content = AppIcons.chatMainFirstButtonContent
            )
            1 -> TextButton(
                onClick = remember { ChatMainStateAction(17, state) },
                content = AppIcons.chatMainSecondButtonContent
            )
            2 -> TextButton(
                onClick = remember { ChatWindowStateAction(1, state) },
                content = AppIcons.chatWindowFirstButtonContent
            )
            // A branch's meaning comes from its index alone, and the content names do not follow
            // index order: case 3 shows the third chat window content, while case 11 shows the
            // second. Reordering branches changes which button appears.
            3 -> TextButton(
                onClick = remember { ChatWindowStateAction(7, state) },
                content = AppIcons.chatWindowThirdButtonContent
            )
            4 -> TextButton(
                onClick = remember { ChatWindowStateAction(9, state) },
                content = AppIcons.chatWindowFourthButtonContent
            )
            5 -> TextButton(
                onClick = remember { ChatWindowStateAction(12, state) },
                content = AppIcons.chatWindowFifthButtonContent
            )
            6 -> TextButton(
                onClick = remember { ChatWindowStateAction(14, state) },
                content = AppIcons.chatWindowSixthButtonContent
            )
            7 -> TextButton(
                onClick = remember { ChatWindowStateAction(17, state) },
                content = AppIcons.chatWindowSeventhButtonContent
            )
            // Reading state.value here subscribes this text to the state, so it recomposes when
            // the value changes. The value is inserted as is, so an empty one leaves no name in
            // the sentence.
            8 -> Text(
                text = "确定要将 " + state.value + " 踢出群聊吗？",
                color = AppTheme.getOnSurfaceColor(),
                fontSize = 14.sp
            )
            9 -> TextButton(
                onClick = remember { ChatWindowStateAction(19, state) },
                content = AppIcons.chatWindowEighthButtonContent
            )
            10 -> TextButton(
                onClick = remember { ChatWindowStateAction(21, state) },
                content = AppIcons.chatWindowNinthButtonContent
            )
            11 -> TextButton(
                onClick = remember { ChatWindowStateAction(16, state) },
                content = AppIcons.chatWindowSecondButtonContent
            )
            12 -> TextButton(
                onClick = remember { ChatWindowStateAction(23, state) },
                content = AppIcons.chatWindowTenthButtonContent
            )
            13 -> TextButton(
                onClick = remember { ChatScreenStateAction(0, state) },
                content = AppIcons.friendsScreenButtonContent
            )
            // This matches case 8 but uses the text color at 13sp rather than the on-surface color
            // at 14sp.
            14 -> Text(
                text = "确定删除好友「" + state.value + "」吗？",
                color = AppTheme.getTextColor(),
                fontSize = 13.sp
            )
            15 -> TextButton(
                onClick = remember { ChatScreenStateAction(6, state) },
                content = AppIcons.groupDetailFirstButtonContent
            )
            16 -> TextButton(
                onClick = remember { ChatScreenStateAction(8, state) },
                content = AppIcons.groupDetailSecondButtonContent
            )
            // This is the only IconButton case. Its content is built from state rather than taken
            // from AppIcons, and a new AppStringsGen is created on every composition because it is
            // not remembered.
            17 -> IconButton(
                onClick = remember { ChatScreenStateAction(11, state) },
                content = AppStringsGen(state)
            )
            18 -> TextButton(
                onClick = remember { ChatScreenStateAction(14, state) },
                content = AppIcons.momentsScreenFirstButtonContent
            )
            19 -> TextButton(
                onClick = remember { ChatScreenStateAction(16, state) },
                content = AppIcons.momentsScreenSecondButtonContent
            )
            20 -> TextButton(
                onClick = remember { ChatScreenStateAction(17, state) },
                content = AppIcons.profileSheetFirstButtonContent
            )
            21 -> TextButton(
                onClick = remember { ChatScreenStateAction(19, state) },
                content = AppIcons.profileSheetSecondButtonContent
            )
            22 -> TextButton(
                onClick = remember { ChatScreenStateAction(21, state) },
                content = AppIcons.profileSheetThirdButtonContent
            )
            23 -> TextButton(
                onClick = remember { ChatScreenStateAction(23, state) },
                content = AppIcons.profileSheetFourthButtonContent
            )
            24 -> TextButton(
                onClick = remember { ChatScreenStateAction(25, state) },
                content = AppIcons.profileSheetFifthButtonContent
            )
            25 -> TextButton(
                onClick = remember { ChatScreenStateAction(27, state) },
                content = AppIcons.profileSheetSixthButtonContent
            )
            26 -> TextButton(
                onClick = remember { ChatScreenStateAction(29, state) },
                content = AppIcons.profileSheetSeventhButtonContent
            )
            27 -> TextButton(
                onClick = remember { ProfileSheetStateAction(17, state) },
                content = AppIcons.profileSheetEighthButtonContent
            )
            // Any caseIndex above 28, or below 0, falls through to the else branch.
            28 -> TextButton(
                onClick = remember { ProfileSheetStateAction(19, state) },
                content = AppIcons.profileSheetNinthButtonContent
            )
            else -> TextButton(
                onClick = remember { ProfileSheetStateAction(23, state) },
                content = AppIcons.profileSheetTenthButtonContent
            )
        }
    }

}
