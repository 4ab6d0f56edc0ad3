/*
 * A suspending wrapper that passes the status, error and loading states straight to updateStates.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

suspend fun saveBackgroundCoroutine(
    status: MutableState<String>,
    error: MutableState<String?>,
    loading: MutableState<Boolean>
) {
    updateStates(status, error, loading)
}
