package app.chat.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun StoreGridContent(
    items: List<StoreItem>,
    context: Context,
    selectedStoreItemState: androidx.compose.runtime.MutableState<StoreItem?>,
    balanceState: androidx.compose.runtime.State<Int?>,
    shopLoadingState: androidx.compose.runtime.MutableState<Boolean?>
) {
    // Always two columns whatever the width. The 12dp spacing applies only between cells. The 16dp
    // padding insets the left and right edges only.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // ChatGridContent adds the cells and receives the selection, balance and loading states
        // unchanged.
        ChatGridContent(items, context, selectedStoreItemState, balanceState, shopLoadingState)
    }
}
