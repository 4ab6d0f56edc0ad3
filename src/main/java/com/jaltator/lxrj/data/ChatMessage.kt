/*
 * Immutable chat message. avatar and fromName default to empty, and msgType defaults to text.
 */
package com.jaltator.lxrj.data

data class ChatMessage(val id:Long,val from:String,val type:String,val target:String,val text:String,val time:String,val avatar:String="",val msgType:String="text",val fromName:String="")
