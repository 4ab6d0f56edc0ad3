/*
 * Builds the padded content slot for the AI memory page and picks one of three views from shared
 * state: a spinner while loading, an empty-state message when the list has nothing, or a lazy list
 * whose rows come from MemoryListContent. The caller owns all three MutableState holders. This
 * code only reads the first two and passes memoryToForget on unchanged.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * AI 记忆页面内容：加载中、空状态或记忆列表。
 */
@Composable
internal fun AiMemoryScreenContent(
    memoriesLoading: MutableState<Boolean>,
    memoryList: MutableState<out List<Any>>,
    memoryToForget: MutableState<MemorySummary?>,
): @Composable (PaddingValues) -> Unit {
    // The returned lambda applies the padding it receives before it fills the space and paints the
    // surface colour, so the caller decides the insets.
    return { padding ->
            Box(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(AppTheme.getSurfaceColor())
            ) {
                // Loading is checked first, so setting it to true shows the spinner even while an
                // older non-empty list is still held.
                if (memoriesLoading.value) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = AppTheme.getSecondaryColor())
                    }
                } else if (memoryList.value.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = "还没记住什么呢", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = AppTheme.getTextColor())
                            Text(
                                text = "多和真寻聊聊天吧",
                                fontSize = 12.sp,
                                color = AppTheme.getOutlineColor(),
                                modifier = Modifier.padding(top = 6.dp)
                            )
                        }
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
                        content = remember {
                            MemoryListContent(
                                memoryList = memoryList,
                                memoryToForget = memoryToForget
                            )
                        }
                    )
                }
            }
        }
}
