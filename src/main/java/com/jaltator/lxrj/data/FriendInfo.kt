/*
 * Immutable record of a username with last text and avatar, both defaulting to empty strings.
 */
package com.jaltator.lxrj.data

data class FriendInfo(val username: String, val lastText: String = "", val avatar: String = "")
