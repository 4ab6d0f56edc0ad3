/*
 * Picks one composable by an integer code and passes it the shared dismiss callback together with
 * a payload cast to the type that composable needs. The casts are not checked against the code, so
 * a payload of the wrong type for its code throws ClassCastException during composition.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import com.jaltator.lxrj.data.Conversation
import com.jaltator.lxrj.data.GroupInfo
import com.jaltator.lxrj.data.SiteConfig

/**
 * Composable dispatch wrapper.
 *
 * Routes to the appropriate composable based on type code.
 * 0 = ChatWindow, 1 = GroupDetail, 2 = ImagePickerSheet,
 * 3 = LinksDialog, other = SupportDialog.
 */
@Composable
fun ComposableDispatchWrapper(
    typeCode: Int,
    onDismiss: () -> Unit,
    payload: Any
) {
    // Codes 0 to 3 each have a branch, and every other value, including negatives, goes to the
    // support dialog.
    when (typeCode) {
        0 -> ChatWindow(
            conversation = payload as Conversation,
            onDismiss = onDismiss
        )
        1 -> GroupDetail(
            group = payload as GroupInfo,
            onDismiss = onDismiss
        )
        // Type erasure means this cast checks only that the payload is a one-argument function,
        // not its parameter type; the list cast below likewise checks only List.
        2 -> ImagePickerSheet(
            onDismiss = onDismiss,
            onSelect = payload as (Any) -> Unit
        )
        3 -> showLinksDialog(
            links = payload as List<Any>,
            onDismiss = onDismiss
        )
        else -> showSupportDialog(
            config = payload as SiteConfig,
            onDismiss = onDismiss
        )
    }
}
