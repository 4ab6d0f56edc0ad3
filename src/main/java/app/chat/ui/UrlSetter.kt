package app.chat.ui

import androidx.compose.runtime.MutableState

class UrlSetter(private val params: Map<String, Any?>, private val urlState: MutableState<String?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            // A missing key gives null; a non-String value throws ClassCastException.
            val s = params["url"] as String?
            urlState.value = s
        } else {
            val s = params["url"] as String?
            urlState.value = s
        }
    }
}

/** An [UrlSetter] into [urlState], which holds the previewed url (the emoji grids). */
@Suppress("UNCHECKED_CAST")
internal fun setUrl(params: Map<String, Any?>, urlState: MutableState<*>, kind: Int) = UrlSetter(params, urlState as MutableState<String?>, kind)
