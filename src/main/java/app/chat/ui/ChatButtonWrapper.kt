/*
 * Forwards label, selection flag and click handler unchanged to CommonComposables.cateChip.
 */
package app.chat.ui

import androidx.compose.runtime.Composable

@Composable
fun ChatButtonWrapper(label: String, selected: Boolean, onClick: () -> Unit) {
    CommonComposables.cateChip(label, selected, onClick)
}
