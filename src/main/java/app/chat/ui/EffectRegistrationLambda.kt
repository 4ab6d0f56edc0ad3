package app.chat.ui

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.jaltator.lxrj.data.ApiClient
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.ChatClient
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

/** The categories ChannelListObserver loads (ApiClient.categories). */
typealias CategoryItem = Category

/** Reloads [channelList] (the categories) each time the screen resumes; [loading] is up meanwhile. */
internal class ChannelListObserver(
    private val error: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val channelList: MutableState<List<CategoryItem>>,
    private val scope: CoroutineScope,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME) return
        scope.launch {
            loading.value = true
            try { channelList.value = ApiClient.categories(); error.value = null } catch (e: Exception) { error.value = e.message }
            loading.value = false
        }
    }
}

/** Sends a friend request to the username typed in [input]; [result] gets the server's refusal or the sent notice. */
internal suspend fun submitInput(input: MutableState<String>, result: MutableState<String?>, loading: MutableState<Boolean>) {
    loading.value = true
    result.value = ChatClient.sendRequest(input.value.trim()) ?: "请求已发送，等待对方同意"
    loading.value = false
}

/** submitInput under the name the launched body of [hideKeyboardAndSubmit] (SaveBackgroundCoroutine) calls it by. */
internal suspend fun updateStates(status: MutableState<String>, error: MutableState<String?>, loading: MutableState<Boolean>) =
    submitInput(status, error, loading)
