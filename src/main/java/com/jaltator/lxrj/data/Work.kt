/*
 * Holds one work: an Int id, a nick, two category strings and audio.
 */
package com.jaltator.lxrj.data

/**
 * No property has a default, so all five must be supplied.
 */
data class Work(
    val id: Int,
    val nick: String,
    val mainCate: String,
    val subCate: String,
    val audio: String
)
