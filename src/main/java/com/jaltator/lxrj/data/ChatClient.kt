package com.jaltator.lxrj.data

import android.content.Context
import android.provider.Settings
import org.json.JSONObject

/**
 * Set once by devId. Later calls return it and ignore their context.
 */
private var cachedDeviceId:String?=null
// Android ID, cached after the first lookup; falls back to a timestamp-based id when missing or empty
internal fun devId(context: Context?):String{cachedDeviceId?.let{return it};val id=Settings.Secure.getString(context?.contentResolver,Settings.Secure.ANDROID_ID)?.takeIf{it.isNotEmpty()}?:("unknown-"+System.currentTimeMillis());cachedDeviceId=id;return id}

internal fun secretKey():String{return"YOUR_SECRET_KEY"}

/**
 * Keys keep the order keys() yields. Nested objects and arrays stay unconverted.
 */
fun JSONObject.toMap():Map<String,Any> =keys().asSequence().associateWith{opt(it)?:""}
