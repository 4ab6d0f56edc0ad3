/*
 * Searches users with the trimmed query, stores the returned list, then marks the search as done.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.searchUsersRequest

internal class SearchUsersAction(private val query: MutableState<String>, private val results: MutableState<List<Any>>, private val searched: MutableState<Boolean>) {
    suspend operator fun invoke() {
        // If the request throws, neither results nor searched is changed.
        val resp = searchUsersRequest(query.value.trim())
        results.value = resp
        searched.value = true
    }
}
