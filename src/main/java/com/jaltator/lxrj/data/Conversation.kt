package com.jaltator.lxrj.data

/**
 * Equality covers every field, so a changed unread count makes an unequal copy.
 */
data class Conversation(val type: String, val target: String, val name: String, val lastText: String, val lastTime: String, val unread: Int, val avatar: String = "") {
    /** The other side: a friend's username or a group's number. */
    val id: String get() = target
}
