package app.chat.ui

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Attaches a lifecycle observer for the screen and detaches it when the effect is disposed.
internal fun DisposableEffectScope.observeScreenLifecycle(
    lifecycleOwner: LifecycleOwner,
    scope: CoroutineScope,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
    channelList: MutableState<List<CategoryItem>>,
): DisposableEffectResult {
    // A new observer is created on each effect run, so each run removes exactly the one it added.
    val observer = ChannelListObserver(error, loading, channelList, scope)
    lifecycleOwner.lifecycle.addObserver(observer)
    // When the effect leaves composition or restarts, the observer is removed, so no stale
    // observer stays attached to the owner.
    return onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
}

// Keyboard action: hides the keyboard, then submits the input in the background.
internal fun KeyboardActionScope.hideKeyboardAndSubmit(
    keyboardController: SoftwareKeyboardController?,
    scope: CoroutineScope,
    input: MutableState<String>,
    result: MutableState<String?>,
    loading: MutableState<Boolean>,
) {
    // The controller may be null, and then only the submission happens.
    keyboardController?.hide()
    // Launched so the action returns at once and the input is never submitted on the calling
    // thread.
    scope.launch { submitInput(input, result, loading) }
}
