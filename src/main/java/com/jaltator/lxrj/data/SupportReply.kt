/*
 * Holds one support entry: nick, amount, message and reply, all kept as strings.
 */
package com.jaltator.lxrj.data

data class SupportReply(
    val nick: String = "",
    val amount: String = "",
    val msg: String = "",
    val reply: String = ""
)
