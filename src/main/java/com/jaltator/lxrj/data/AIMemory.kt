/*
 * Immutable record of one memory: its kind, content, importance and mention history.
 */
package com.jaltator.lxrj.data

data class AIMemory(val id:Long,val mtype:String,val content:String,val importance:Int,val mentionCount:Int,val lastMentioned:String)
