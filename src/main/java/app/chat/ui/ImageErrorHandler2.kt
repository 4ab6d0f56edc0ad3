/*
 * Sets the shared error flag to true when an image fails to load.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter

private fun ImageErrorHandler2(errorState: MutableState<Boolean>, error: AsyncImagePainter.State.Error) {
    errorState.value = true
}
