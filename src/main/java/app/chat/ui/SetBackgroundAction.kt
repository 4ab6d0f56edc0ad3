/*
 * Applies a chosen background: it records the index both locally and in AppState.backgroundIndex,
 * sets flagState to false, and writes a status text that names the background.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

class SetBackgroundAction(
    private val index: Int,
    private val background: String,
    private val indexState: MutableState<Int?>,
    private val flagState: MutableState<Boolean?>,
    private val fiveState: MutableState<Boolean?>,
    private val statusState: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        indexState.value = index
        AppState.backgroundIndex.intValue = index   // 同步到全局状态
        flagState.value = false
        // fiveState is set only for index 5 and is never reset here, so choosing another index
        // leaves its earlier value in place.
        if (index == 5) fiveState.value = true
        statusState.value = "背景已设为：$background"
    }
}
