package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * State readers and shared lists the chat screens call as ChatUtils.x; the lists and helpers are
 * ChatScreen.kt's top-level members.
 */
object ChatUtils {
    fun getFlag(state: State<Boolean>): Boolean = state.value
    fun getIntValue(state: State<Int>): Int = state.value
    fun stateToInt(state: State<Int>): Int = state.value
    /** True only for a state holding true; the selection-mode states are typed loosely. */
    fun readFlag(state: State<*>): Boolean = state.value == true
    /** The emoji keyboard's categories, the same list as ChatScreenKt.categories. */
    val categories: List<Pair<String, List<String>>> get() = app.chat.ui.categories
    val sharedList: List<Pair<String, List<String>>> get() = categories
    /** A bottom sheet's title (ChatScreen.kt's sheetTitle). */
    @Composable
    fun sheetTitle(title: String) = app.chat.ui.sheetTitle(title)
    /** Loads [group]'s members into [members]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadGroupMembers(group: com.jaltator.lxrj.data.GroupInfo, members: androidx.compose.runtime.MutableState<*>) =
        app.chat.ui.loadGroupMembers(group, members)
}

/** The value of an Int state (CountdownJob, LoginCoroutine read it under these names). */
fun getIntState(state: State<Int>): Int = state.value

/** The value of an Int state held loosely typed (CountdownCoroutine reads the seconds left by it). */
fun intStateValue(state: State<*>): Int = state.value as Int
