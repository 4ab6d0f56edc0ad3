package app.content

import androidx.compose.runtime.MutableState

/** Sets a flag state (the shell's AppScreens.kt holds this helper; issue of the app shell). */
fun setFlag(state: MutableState<*>, value: Boolean) {
    @Suppress("UNCHECKED_CAST")
    (state as MutableState<Any?>).value = value
}
