package app.content

import androidx.compose.runtime.MutableState

/** Sets a flag state. (AppScreens.kt is the app shell's file; its other members come with the shell.) */
fun setFlag(state: MutableState<*>, value: Boolean) {
    @Suppress("UNCHECKED_CAST")
    (state as MutableState<Any?>).value = value
}
