/*
 * Reads download records stored as pipe-separated strings in the "downloads" preferences and
 * publishes them to recordsState as maps keyed url, name, type and category.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.MutableState

internal fun DownloadRecordsLoader(context: Context, recordsState: MutableState<List<Map<String, String>>>) {
    run {
        val prefs = context.getSharedPreferences("downloads", 0)
        val records = prefs.getStringSet("records", emptySet()) ?: emptySet()
        recordsState.value =
            records.mapNotNull t@{ str ->
                val parts = str.split("|")
                // Entries with fewer than five fields are dropped, so "u|n|t|c" yields nothing;
                // the fifth and any later fields are never read.
                if (parts.size < 5) return@t null
                mapOf(
                    "url" to parts[0],
                    "name" to parts[1],
                    "type" to parts[2],
                    "category" to parts[3]
                )
            }
    }
}
