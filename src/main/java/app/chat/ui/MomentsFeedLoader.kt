/*
 * Fetches moments from ChatClient, publishes them to stateMap, then clears isLoading; if the fetch
 * throws, neither assignment runs.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

import com.jaltator.lxrj.data.ChatClient

// 动态加载逻辑
class MomentsFeedLoader(
    private val stateMap: MutableState<List<MomentItem>>,
    private val isLoading: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val myMoments = ChatClient.getMoments()
        stateMap.value = myMoments
        isLoading.value = false
    }
}
