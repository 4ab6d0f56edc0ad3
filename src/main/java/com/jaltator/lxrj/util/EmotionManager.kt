package com.jaltator.lxrj.util

import androidx.compose.runtime.mutableStateOf
import app.chat.ui.MaterialsLoader
import app.chat.ui.fetchEmojis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A named set of images: the emoji list or the material list. */
data class EmoticonPack(val name: String, val items: List<Item>) {
    data class Item(val url: String, val name: String)
}

/**
 * The packs of the 表情包 and 素材 screens, loaded through the same readers as the chat's emoji
 * picker (fetchEmojis) and MaterialsLoader; a failed load throws with their error message.
 */
object EmotionManager {
    suspend fun loadEmotionPacks(): List<EmoticonPack> = withContext(Dispatchers.IO) {
        val emojis = mutableStateOf<List<Map<String, String>>>(emptyList())
        val error = mutableStateOf<String?>(null)
        fetchEmojis(emojis, mutableStateOf(true), error, mutableStateOf(null))
        error.value?.let { throw Exception(it) }
        listOf(EmoticonPack("表情包", emojis.value.map { EmoticonPack.Item(it["url"].orEmpty(), it["name"].orEmpty()) }))
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadMaterialPacks(): List<EmoticonPack> = withContext(Dispatchers.IO) {
        val materials = mutableStateOf<Any?>(emptyList<Map<String, String>>())
        val error = mutableStateOf<Any?>(null)
        MaterialsLoader(materials, mutableStateOf(true), error).load()
        error.value?.let { throw Exception(it.toString()) }
        val items = (materials.value as List<Map<String, String>>).map { EmoticonPack.Item(it["url"].orEmpty(), it["name"].orEmpty()) }
        listOf(EmoticonPack("素材", items))
    }
}
