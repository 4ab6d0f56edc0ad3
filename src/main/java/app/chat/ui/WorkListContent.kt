package app.chat.ui

import androidx.compose.runtime.Composable
import com.jaltator.lxrj.data.Work

/**
 * Delegates to [showPlayerScreen] for the given work.
 */
@Composable
fun WorkListContent(
    work: Work,
    items: List<Any>,
    selectedItems: List<Any>,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onSelect: () -> Unit,
    onChange: (Any) -> Unit
) {
    // Every argument is passed through unchanged, and the lists are not read here.
    showPlayerScreen(
        work = work,
        items = items,
        selectedItems = selectedItems,
        onEdit = onEdit,
        onDelete = onDelete,
        onSelect = onSelect,
        onChange = onChange
    )
}
