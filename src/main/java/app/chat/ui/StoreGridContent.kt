/*
 * Lays out store items as a full-size lazy grid of two columns, with 16dp side padding and 12dp
 * gaps. The cells come from ChatGridContent, which is called on the grid's scope. The download id
 * and the pending-install state are cast to MutableState<Any> to match its parameters.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.content.DownloadState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The suppression covers the unchecked casts of downloadingId and pendingInstall.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun StoreGridContent(
    items: List<StoreItem>,
    context: Context,
    downloadingId: androidx.compose.runtime.MutableState<Int?>,
    downloadState: androidx.compose.runtime.State<DownloadState>,
    pendingInstall: androidx.compose.runtime.MutableState<StoreItem?>
) {
    // Fixed(2) keeps two columns at any screen width. The width left after padding and the one gap
    // is split evenly between them.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // ChatGridContent adds the cells (AppItemRow, as showStoreScreen's grid) and hands them the
        // download id, download state and app waiting to install unchanged.
        ChatGridContent(items, context, downloadingId as MutableState<Any>, downloadState, pendingInstall as MutableState<Any>)(this)
    }
}
