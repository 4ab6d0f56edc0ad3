/*
 * Image-load error callback that only sets a boolean flag to true and ignores the error it
 * receives.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter

class ImageErrorHandler3(
    private val state: MutableState<Boolean>
) : Function1<AsyncImagePainter.State.Error, Unit> {
    override operator fun invoke(obj: AsyncImagePainter.State.Error) {
        this.state.value = true
    }
}
