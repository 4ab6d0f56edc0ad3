/*
 * Renders the downloads screen body. When the list of works is empty it shows a centered
 * placeholder text; otherwise it shows a lazy column with one row per work, showing the work's
 * nick. In both cases the incoming inner padding is applied before filling the available size.
 */
package app.chat.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.Work

/**
 * invoke reads downloads.value, so a new list assigned to the state recomposes this content.
 */
internal class DownloadsListContent(val downloads: MutableState<List<Work>>) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        if (downloads.value.isEmpty()) {
            androidx.compose.foundation.layout.Box(modifier = androidx.compose.ui.Modifier.padding(innerPadding).fillMaxSize(), contentAlignment = androidx.compose.ui.Alignment.Center) {
                androidx.compose.material3.Text(text = "还没有下载记录", color = ThemeColors.getTextColor())
            }
        } else {
            androidx.compose.foundation.lazy.LazyColumn(
                modifier = androidx.compose.ui.Modifier.padding(innerPadding).fillMaxSize(),
                content = remember { DownloadsListItems(downloads) },
            )
        }
    }
}

/** The rows of [DownloadsListContent]: one line per downloaded work, its name. */
internal fun DownloadsListItems(downloads: MutableState<List<Work>>): LazyListScope.() -> Unit = {
    items(downloads.value) { w ->
        androidx.compose.material3.Text(w.nick, androidx.compose.ui.Modifier.padding(horizontal = 20.dp, vertical = 10.dp), color = ThemeColors.getTextColor(), fontSize = 13.sp)
    }
}
