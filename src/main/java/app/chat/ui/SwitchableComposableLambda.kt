/*
 * One composable lambda class serves three call sites. Each constructor fixes a mode and packs its
 * arguments into untyped fields, and invoke casts them back to dispatch to showStoreScreen,
 * workCard or AppTheme.PullRefreshBox.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.Work

// mode 0: store screen, 1: work card, 2: pull-to-refresh box
class SwitchableComposableLambda private constructor(
    private val mode: Int,
    private val secondary: Any?,
    private val flag: Boolean,
    private val callback: Any?,
    private val primary: Any?,
) : @Composable () -> Unit {
    /**
     * Field roles change with the constructor: secondary holds the list or the Modifier, and
     * primary holds a lambda or the Work. The casts in invoke must match each mode's packing.
     */
    constructor(list: List<*>, callback: () -> Unit, flag: Boolean, primary: () -> Unit) : this(0, list, flag, callback, primary)
    internal constructor(work: Work, list: List<*>, flag: Boolean, callback: ContextActionLambda) : this(1, list, flag, callback, work)
    constructor(flag: Boolean, callback: () -> Unit, modifier: Modifier, lambda: @Composable () -> Unit) : this(2, modifier, flag, callback, lambda)

    @Composable override fun invoke() {
        when (mode) {
            0 -> showStoreScreen(secondary as List<*>, callback as () -> Unit, flag, primary as () -> Unit)
            // Passes callback as workCard's click handler, so a ContextActionLambda must be usable
            // as () -> Unit.
            1 -> workCard(primary as Work, secondary as List<*>, flag, callback as ContextActionLambda)
            else -> AppTheme.PullRefreshBox(flag, callback as () -> Unit, secondary as Modifier, primary as @Composable () -> Unit)
        }
    }
}

/** Screens.kt's work card (mode 1): [categories] give the cover, [isPlaying] outlines it. */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun workCard(work: Work, categories: List<*>, isPlaying: Boolean, onClick: () -> Unit) =
    CommonComposables.workCard(work, categories as List<Category>, isPlaying, onClick)
