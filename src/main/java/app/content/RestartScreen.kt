/*
 * Picks one of two composables from one loosely typed argument list. Each branch casts primary and
 * secondary to the types it expects and needs its own callbacks and config to be non-null,
 * otherwise it throws.
 */
package app.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.chat.ui.HomeScreen
import app.chat.ui.homeScreen
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work

// variant 0 重组 MiniPlayerBar，其他值重组 HomeScreen
@Composable
fun RestartScreen(
    variant: Int,
    primary: Any?,
    secondary: Any?,
    config: SiteConfig?,
    playAction: PlayWorkAction?,
    flag: Boolean,
    onAction: (() -> Unit)?,
    onSecondAction: (() -> Unit)?,
    modifier: Modifier?,
) = when (variant) {
    // This branch ignores config and playAction; homeScreen ignores onSecondAction and modifier.
    0 -> MiniPlayerBar(
        primary as Work,
        secondary as String,
        flag,
        onAction!!,
        onSecondAction!!,
        modifier!!,
    )
    else -> homeScreen(
        primary as List<Work>,
        secondary as List<Category>,
        config!!,
        playAction!!,
        flag,
        onAction!!,
    )
}
