/*
 * Deletes a memory through ChatClient; only a null result counts as success and removes every list
 * entry with that id.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.AIMemory
import com.jaltator.lxrj.data.ChatClient

suspend fun DeleteMemoryAction(memory: AIMemory,
    memoriesState: MutableState<List<AIMemory>>) {
    val ok = ChatClient.deleteMemory(memory.id) == null
    if (ok) {
        memoriesState.value = memoriesState.value.filter { it.id != memory.id }
    }
}
