/*
 * Wraps ProfileSheet with its dismiss and logout callbacks as a composable function object.
 */
package app.chat.ui

import androidx.compose.runtime.Composable

class ProfileSheetLambda(
    val onDismiss: () -> Unit,
    val onLogout: () -> Unit,
    val flags1: Int,
    val flags2: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ProfileSheet(onDismiss, onLogout)
    }
}
