/*
 * Immutable record of one app entry. The version, versionCode, packageName and sha256 fields
 * default to empty or zero.
 */
package com.jaltator.lxrj.data

data class AppItem(val id:Int,val name:String,val desc:String,val tag:String,
                   val url:String,val icon:String,val apk:String,
                   val version:String="",val versionCode:Int=0,
                   val packageName:String="",val sha256:String="")
