/*
 * Starts an emoji fetch: it sets loading and clears the old result synchronously, then runs
 * fetchEmojis on the IO dispatcher with the same four states.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun ResetAndLoadAction(scope: CoroutineScope, loading: MutableState<Boolean>, result: MutableState<String?>, query: MutableState<List<Map<String, String>>>, errorMessage: MutableState<String?>) {
    loading.value = true; result.value = null
    scope.launch(Dispatchers.IO) { fetchEmojis(query, loading, errorMessage, result) }
}
