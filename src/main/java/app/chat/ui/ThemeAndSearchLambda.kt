/*
 * Two-argument lambda with modes chosen by kind: 0 wraps the payload content in MaterialTheme,
 * using the dark scheme when flag is true, and the others search p1 from index p2, returning
 * Pair(matchIndex, matchLength) or null.
 */
package app.chat.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.text.findAnyOf
import kotlin.text.indexOfAny

class ThemeAndSearchLambda(private val kind: Int, private val flag: Boolean, private val payload: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when(kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST") val content = payload as @Composable () -> Unit
            val themed: @Composable () -> Unit = { MaterialTheme(colorScheme = if (flag) AppTheme.darkColorScheme else AppTheme.lightColorScheme, content = content) }
            // A composable lambda runs as (Composer, Int) -> Unit
            @Suppress("UNCHECKED_CAST") (themed as (Composer, Int) -> Unit)(p1 as Composer, (p2 as Number).toInt())
        }
        // Character search uses indexOfAny with ignoreCase set to flag, so a hit at 4 yields
        // Pair(4, 1). Other kinds search the payload strings: a single string with flag false uses
        // case-sensitive indexOf, and every other case uses findAnyOf with start clamped to 0.
        1 -> { val s = p1 as CharSequence; val start = p2 as Int; @Suppress("UNCHECKED_CAST") (payload as CharArray).let { val idx = s.indexOfAny(it, start, flag); if (idx < 0) null else Pair(idx, 1) } }
        else -> { val s = p1 as CharSequence; val start = p2 as Int; @Suppress("UNCHECKED_CAST") (payload as List<String>).let { query -> if (!flag && query.size == 1) { val q = query.first(); s.indexOf(q, start, false).let { if (it >= 0) Pair(it, q.length) else null } } else { s.findAnyOf(query, start.coerceAtLeast(0), flag)?.let { Pair(it.first, it.second.length) } } } }
    }
}
