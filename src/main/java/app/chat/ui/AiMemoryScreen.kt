/*
 * 她记得的事 (功能 → 她记得的事): what the AI companion remembers of the user, built from the header
 * AIMemoryContent and the list AiMemoryScreenContent, with the forget and clear-all confirmations.
 * Screens.kt's AIMemoryScreen ("AI 记忆") is a plainer twin of it.
 */
package app.chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jaltator.lxrj.data.AIMemory
import kotlinx.coroutines.launch

/** One memory as the list holds it. */
typealias MemorySummary = AIMemory

/** Title colour of the memory dialogs. */
val TextPrimary get() = ThemeColors.textPrimary()

/** 她记得的事: the memories, each forgettable, and 清空 for all; [onBack] leaves it. */
@Composable
fun AiMemoryScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(true) }
    val memories = remember { mutableStateOf<List<MemorySummary>>(emptyList()) }
    val forget = remember { mutableStateOf<MemorySummary?>(null) }
    val clearing = remember { mutableStateOf<Boolean?>(false) }
    LaunchedEffect(Unit) { scopeLaunchAction(scope, loading, memories) }
    Scaffold(topBar = { AIMemoryContent(onBack, memories, clearing)() }, content = AiMemoryScreenContent(loading, memories, forget))

    forget.value?.let { memory ->
        AlertDialog(
            onDismissRequest = { forget.value = null },
            title = { ForgetConfirmText() },
            confirmButton = {
                TextButton(onClick = {
                    forget.value = null
                    scope.launch { DeleteMemoryAction(memory, memories) }
                }, content = IconLambdas.memoryButtonContent)
            },
            dismissButton = { TextButton(onClick = { forget.value = null }) { Text("取消") } },
        )
    }
    if (clearing.value == true) AlertDialog(
        onDismissRequest = { clearing.value = false },
        title = { ForgetEverythingText() },
        confirmButton = {
            TextButton(onClick = {
                clearing.value = false
                scope.launch { ClearMemoriesAction(memories)(this) }
            }, content = IconLambdas.memoryButtonContent)
        },
        dismissButton = { TextButton(onClick = { clearing.value = false }) { Text("取消") } },
    )
}

/** The memory list: the "共 N 件事" header, then one card per memory; [memoryToForget] takes the one to forget. */
class MemoryListContent(
    private val memoryList: MutableState<out List<Any>>,
    private val memoryToForget: MutableState<MemorySummary?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val items = memoryList.value
        scope.item { with(MemoryCountHeader(memoryList)) { invoke() } }
        scope.items(items.size, key = { (items[it] as AIMemory).id }) { MemoryCard(items[it] as AIMemory, memoryToForget) }
    }
}

/** One memory: its type pill (喜好, 关于我, 身边的人, 事情 or 其他) in the type's colours, and the row. */
@Composable
internal fun MemoryCard(memory: AIMemory, memoryToForget: MutableState<AIMemory?>) {
    val mt = memory.mtype
    // An mtype not listed here gets the grey "其他" style rather than failing.
    val style = when (mt) {
        "preference" -> Triple("喜好", Color(0xFFE89A3C), Color(0xFFFFF4E5))
        "fact" -> Triple("关于我", Color(0xFF5B8DEF), Color(0xFFE8F0FE))
        "relation" -> Triple("身边的人", Color(0xFF3FB27F), Color(0xFFE6F7F0))
        "event" -> Triple("事情", Color(0xFF9B6BDF), Color(0xFFF3ECFC))
        else -> Triple("其他", Color(0xFF8E8E93), Color(0xFFF2F2F7))
    }
    val label = style.first
    val color = style.second
    val bg = style.third
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        shape = RoundedCornerShape(13.dp),
        color = Color.White.copy(alpha = 0.95f),
    ) { AIMemoryItem(memory, bg, label, color, memoryToForget)() }
}
