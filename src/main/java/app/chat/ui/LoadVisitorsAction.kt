/*
 * Fetches the visitor list from ChatClient and stores it in the given state. The loaded flag is
 * set only afterwards, so observers get the data before the flag turns true.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.getVisitors as visitorList

class LoadVisitorsAction(
    private val visitorsState: MutableState<List<Any>>,
    private val loadedState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val list = ChatClient.visitorList()
        visitorsState.value = list
        loadedState.value = true
    }
}
