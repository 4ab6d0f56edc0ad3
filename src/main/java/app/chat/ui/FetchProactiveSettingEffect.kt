/*
 * Loads the proactive setting from ChatClient, stores it and clears the loading flag; if the fetch
 * throws, neither state changes.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

class FetchProactiveSettingEffect(private val settingState: MutableState<Boolean>, private val loadingState: MutableState<Boolean>) {
    suspend operator fun invoke() {
        val result = ChatClient.fetchProactiveSetting()
        settingState.value = result
        loadingState.value = false
    }
}
