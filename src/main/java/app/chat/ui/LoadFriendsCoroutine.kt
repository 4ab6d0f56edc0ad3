/*
 * Passes the name held in nameState to shareFile and ignores any failure.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun loadFriends(context: Context, nameState: MutableState<String?>) {
    try {
        // A null name throws here and, like any other exception, is swallowed.
        val value = nameState.value!!
        shareFile(context, value)
    } catch (_: Exception) {
    }
}
