/*
 * Forwards every parameter unchanged and in the same order to UpdateDialog, adding no state,
 * layout or logic.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun UpdateDialogWrapper(
    packageName: String,
    onUpdate: () -> Unit,
    modifier: Modifier,
    downloading: Boolean,
    showLatest: Boolean,
    apps: List<Any>
) {
    UpdateDialog(packageName, onUpdate, modifier, downloading, showLatest, apps)
}
