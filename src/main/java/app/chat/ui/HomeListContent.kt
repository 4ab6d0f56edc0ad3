/*
 * Fills the home screen with a full-size lazy list whose rows come entirely from
 * SiteGroupListBuilder. The sections, selection state, site config, categories and play action
 * captured here are handed to it unchanged on every composition.
 */
package app.chat.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.content.PlayWorkAction
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work

class HomeListContent(
    private val sectionMap: Map<String, List<Work>>,
    private val sectionList: List<Work>,
    private val selectionState: SnapshotStateMap<String, Boolean>,
    private val siteConfig: SiteConfig,
    private val apps: List<Category>,
    private val listContent: PlayWorkAction
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The 100dp bottom padding adds scrollable space below the last row, so the final items
        // can be scrolled further up than the list's end.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 100.dp),
            content = SiteGroupListBuilder(
                sectionMap,
                sectionList,
                selectionState,
                siteConfig,
                apps,
                listContent
            )
        )
    }
}
