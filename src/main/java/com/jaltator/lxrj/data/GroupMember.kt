package com.jaltator.lxrj.data

/**
 * A member is non-admin unless isAdmin is passed as true.
 */
data class GroupMember(val username: String, val avatar: String = "", val isAdmin: Boolean = false)

/** The member's username, as ChatMemberRow names it. */
val GroupMember.peerId: String get() = username
