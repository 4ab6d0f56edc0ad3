package app.chat.ui

import androidx.compose.runtime.MutableState

class UrlSetter(private val params: Map<String, Any?>, private val urlState: MutableState<String?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            // A missing key gives null; a non-String value throws ClassCastException.
            urlState.value = params["url"] as String?
        } else {
            urlState.value = params["url"] as String?
        }
    }
}

/** An [UrlSetter] into [urlState], which holds the previewed url (the emoji grids). */
@Suppress("UNCHECKED_CAST")
internal fun setUrl(params: Map<String, Any?>, urlState: MutableState<*>, kind: Int) = UrlSetter(params, urlState as MutableState<String?>, kind)
