package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun UpdateDialogWrapper(
    tag: String,
    isActive: () -> Unit,
    modifier: Modifier,
    isUnread: Boolean,
    isPrivate: Boolean,
    modules: List<Any>
) {
    // Passes every argument through to UpdateDialog unchanged and in the same order.
    UpdateDialog(tag, isActive, modifier, isUnread, isPrivate, modules)
}
