/*
 * Immutable record of username, avatar and email, with no defaults, so all three must be given.
 */
package com.jaltator.lxrj.data

data class SearchUser(val username: String, val avatar: String, val email: String)
