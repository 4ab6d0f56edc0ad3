/*
 * Removes a member from a group by posting the group id and username to the kick endpoint, with
 * the request and headers built here rather than through getJson or postJson; null means success,
 * otherwise a message string comes back.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** 踢出群成员 */
suspend fun ChatClient.kickMember(gid: Int, username: String): String? {
    return withContext(Dispatchers.IO) {
        try {
            val json = JSONObject().put("groupId", gid).put("username", username).toString()
            val req = Request.Builder().url("${Endpoints.host("chat")}/app/api/chat/kick")
                .header("X-App-Key", k())
                .header("X-Device-Id", devId(ChatClient.appContext))
                .header("X-Ts", System.currentTimeMillis().toString())
                .header("Authorization", "Bearer ${ChatClient.token}")
                .post(json.toRequestBody("application/json".toMediaTypeOrNull()))
                .build()
            // The HTTP status is not checked: an absent body parses as an empty object whose
            // missing code reads as 0, giving null, while a non-JSON body throws.
            val resp = JSONObject(ChatClient.client.newCall(req).execute().body?.string() ?: "{}")
            if (resp.optInt("code") == 0) null else resp.optString("msg", "操作失败")
        } catch (e: Exception) { e.message ?: "网络错误" }
    }
}
