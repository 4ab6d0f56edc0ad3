package app.content

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.chat.ui.chatRoot
import app.chat.ui.homeScreen
import app.chat.ui.mineScreen
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.GroupMember
import com.jaltator.lxrj.data.SearchUser
import com.jaltator.lxrj.data.SiteConfig
import kotlinx.coroutines.CoroutineScope

/**
 * Nav content composable dispatch.
 * Handles all navigation routes -> screen composables.
 */
class AppNavContent(
    private val isEditing: Boolean,
    private val friendList: MutableState<*>,
    private val groupList: MutableState<*>,
    private val siteConfig: MutableState<SiteConfig?>,
    private val appContext: Context,
    private val userName: String,
    private val selectedUser: MutableState<UserDisplay?>,
    private val searchResults: MutableState<List<SearchUser>?>,
    private val messageText: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val selectedGroup: MutableState<GroupDisplay?>,
    private val unreadCount: MutableState<Int>,
    private val drawerOpen: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val memberCount: MutableState<List<GroupMember>>,
    private val selectedMemberIds: MutableState<List<String>>,
    private val dialogVisible: MutableState<Boolean>,
    private val searchText: State<String>,
    private val prefs: android.content.SharedPreferences,
    private val nicknameState: MutableState<String>,
    private val avatarUrlState: MutableState<String>,
    private val addFriendState: MutableState<Boolean>,
    private val removeFriendState: MutableState<Boolean>,
    private val acceptRequestState: MutableState<Boolean>,
    private val rejectRequestState: MutableState<Boolean>,
    private val blockUserState: MutableState<Boolean>,
    private val unblockUserState: MutableState<Boolean>,
    private val muteState: MutableState<Boolean>,
    private val unmuteState: MutableState<Boolean>,
    private val pinState: MutableState<Boolean>,
    private val unpinState: MutableState<Boolean>,
    private val deleteState: MutableState<Boolean>,
    private val renameState: MutableState<Boolean>,
    private val reportState: MutableState<Boolean>
) : @Composable (NavItem) -> Unit {

    // Being a composable function type, an instance can be passed directly wherever content for a
    // NavItem is expected, and each call renders exactly one screen for the given route.
    @Composable
    override fun invoke(route: NavItem) {
        // Only Home and Me read the shared states, while Chat renders chatRoot with none of them.
        // Each branch's remember calls live only while that branch is composed, so leaving Me and
        // returning builds fresh FlagSetAction instances.
        when (route) {
            is NavItem.Home -> {
                // friendList and groupList are untyped states, so these casts only check at run
                // time that the value is a List, and a null value throws. Element types are
                // erased, so a wrong element type fails later, where an item is used. The action
                // objects here are built anew on every recomposition. actionType 1 separates this
                // ReloadAction from the one on the Me screen.
                @Suppress("UNCHECKED_CAST")
                homeScreen(
                    friendList = friendList.value as List<UserDisplay>,
                    groupList = groupList.value as List<GroupDisplay>,
                    siteConfig = siteConfig.value as SiteConfig?,
                    onPlayWork = PlayWorkAction(
                        appContext = appContext, userName = userName, selectedUser = selectedUser,
                        searchResults = searchResults, groupList = groupList,
                        messageText = messageText, loadingState = loadingState, siteConfig = siteConfig,
                        errorState = errorState, selectedGroup = selectedGroup, unreadCount = unreadCount
                    ),
                    drawerOpen = drawerOpen.value,
                    onStartChat = ReloadAction(
                        scope = scope, drawerOpen = drawerOpen, siteConfig = siteConfig, groupList = groupList,
                        friendList = friendList, memberCount = memberCount, selectedMemberIds = selectedMemberIds,
                        dialogVisible = dialogVisible, appContext = appContext, actionType = 1
                    )
                )
            }
            is NavItem.Chat -> chatRoot()
            is NavItem.Me -> {
                // totalUnread is the size of memberCount's list, so three members pass 3. The
                // remember blocks take no keys, so they keep the states captured on first
                // composition. Each FlagSetAction gets its own code from 0 to 12, paired with its
                // own state. The ReloadAction here uses actionType 2.
                @Suppress("UNCHECKED_CAST")
                mineScreen(
                    siteConfig = siteConfig.value as SiteConfig?,
                    totalUnread = (memberCount.value as List<*>).size,
                    onSaveProfile = AppEventAction(
                        prefs = prefs, nicknameState = nicknameState,
                        avatarUrlState = avatarUrlState, siteConfig = siteConfig, actionType = 0
                    ),
                    onAddFriend = remember { FlagSetAction(8, addFriendState) },
                    onRemoveFriend = remember { FlagSetAction(9, removeFriendState) },
                    onAcceptRequest = remember { FlagSetAction(10, acceptRequestState) },
                    onRejectRequest = remember { FlagSetAction(11, rejectRequestState) },
                    onBlockUser = remember { FlagSetAction(12, blockUserState) },
                    onCreateGroup = isEditing,
                    drawerOpen = drawerOpen.value,
                    onPlayWork = ReloadAction(
                        scope = scope, drawerOpen = drawerOpen, siteConfig = siteConfig, groupList = groupList,
                        friendList = friendList, memberCount = memberCount, selectedMemberIds = selectedMemberIds,
                        dialogVisible = dialogVisible, appContext = appContext, actionType = 2
                    ),
                    isLoggedIn = ChatClient.isLoggedIn(),
                    currentUsername = ChatClient.getUsername(),
                    searchText = searchText.value,
                    onUnblockUser = remember { FlagSetAction(0, unblockUserState) },
                    onMuteConversation = remember { FlagSetAction(1, muteState) },
                    onUnmuteConversation = remember { FlagSetAction(2, unmuteState) },
                    onPinConversation = remember { FlagSetAction(3, pinState) },
                    onUnpinConversation = remember { FlagSetAction(4, unpinState) },
                    onDeleteConversation = remember { FlagSetAction(5, deleteState) },
                    onRenameConversation = remember { FlagSetAction(6, renameState) },
                    onReportConversation = remember { FlagSetAction(7, reportState) }
                )
            }
        }
    }
}
