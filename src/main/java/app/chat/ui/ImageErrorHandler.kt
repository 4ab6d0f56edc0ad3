/*
 * Coil error callback that sets showErrorState to true on every load failure, ignoring the error
 * details.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter

private class ImageErrorHandler(
    private val showErrorState: MutableState<Boolean>
) : (AsyncImagePainter.State.Error) -> Unit {
    override fun invoke(error: AsyncImagePainter.State.Error) {
        showErrorState.value = true
    }
}
