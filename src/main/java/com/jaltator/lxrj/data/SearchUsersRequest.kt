/*
 * Posts the URL-encoded query to the chat search endpoint and maps each returned object to a
 * SearchUser, yielding an empty list on any failure.
 */
package com.jaltator.lxrj.data

/** Search users and return list of SearchUser. */
internal suspend fun searchUsersRequest(q: String): List<SearchUser> {
  return try {
    val encoded = java.net.URLEncoder.encode(q, "UTF-8")
    val json = ChatClient.getJson("/api/chat/search?q=$encoded")
    // A nonzero code returns no results, so callers cannot tell a rejected query from one with no
    // matches.
    if (json.optInt("code") != 0) return emptyList()
    val arr = json.optJSONArray("data") ?: org.json.JSONArray()
    (0 until arr.length()).map { i ->
      val o = arr.getJSONObject(i)
      SearchUser(
        o.optString("username"),
        o.optString("avatar"),
        o.optString("email")
      )
    }
  } catch (_: Exception) { emptyList<SearchUser>() }
}
