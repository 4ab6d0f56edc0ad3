/*
 * Makes click callbacks that set a panel-visibility flag and hide the soft keyboard whenever the
 * panel ends up visible. A null controller only skips the hide step.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

fun keyboardToggle(controller: SoftwareKeyboardController?, visible: MutableState<Boolean>): () -> Unit =
    {
        visible.value = !visible.value
        if (visible.value) { controller?.hide() }
    }

// Always shows the panel and hides the soft keyboard
fun keyboardDismiss(controller: SoftwareKeyboardController?, visible: MutableState<Boolean>): () -> Unit =
    {
        visible.value = true
        controller?.hide()
    }
