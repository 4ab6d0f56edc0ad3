/*
 * Immutable record keyed by a Long id; every other field defaults to an empty string.
 */
package com.jaltator.lxrj.data

data class FriendReq(val id: Long, val from: String = "", val to: String = "", val status: String = "", val time: String = "", val avatar: String = "")
