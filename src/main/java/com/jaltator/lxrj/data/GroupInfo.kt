/*
 * Immutable group record with an Int id, name, owner, an Int members value and an avatar
 * defaulting to empty.
 */
package com.jaltator.lxrj.data

data class GroupInfo(val id: Int, val name: String, val owner: String, val members: Int, val avatar: String = "")
