/*
 * Searches users by the trimmed query and replaces the results with one SearchUser per returned
 * entry.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.SearchUser

/** 搜索用户 */
suspend fun SearchUsersEffect(
    query: MutableState<String>,
    results: MutableState<List<Any>>,
    hasSearched: MutableState<Boolean>
) {
    val q = query.value.trim()
    val result = ChatClient.searchUsers(q)
    results.value = List(result.length()) { i -> result.getJSONObject(i).let { SearchUser(it.optString("username"), it.optString("avatar"), it.optString("email")) } }
    // This is set last, so if the search throws, hasSearched keeps its old value.
    hasSearched.value = true
}
