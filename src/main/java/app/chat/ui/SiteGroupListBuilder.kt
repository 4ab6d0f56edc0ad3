/*
 * Fills a lazy list with one header per group, in the map's iteration order, and follows each
 * header with that group's card grid unless the group is marked expanded.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work

internal class SiteGroupListBuilder(
    val groups: Map<String, List<com.jaltator.lxrj.data.Library>>,
    val siteNames: List<Work>,
    val expandedStates: SnapshotStateMap<String, Boolean>,
    val siteConfig: SiteConfig,
    val siteConfigs: List<Category>,
    val onItemClick: (Work, List<Work>) -> Unit
) : (LazyListScope) -> Unit {
override fun invoke(target: LazyListScope) {
    groups.forEach { (groupName, groupList) ->
        val isExpanded = expandedStates[groupName] ?: false
        val groupNameCopy = groupName
        target.item {
            SiteGroupHeaderItem(groupNameCopy, isExpanded, expandedStates, groupList)(this)
        }
        // A group missing from expandedStates counts as not expanded, so its grid is shown. For
        // groups A and B where only A is set to true, the items are header A, header B, grid B.
        if (!isExpanded) {
            val config = siteConfig
            target.item { HomeCardGrid(config, groupList, siteConfigs, onItemClick, siteNames)(this) }
        }
    }

    // The empty voice-pack item is appended after all groups, and only when siteNames is empty.
    if (siteNames.isEmpty()) {
        target.item(content = IconLambdas.emptyVoicePackItem)
    }
}
}
