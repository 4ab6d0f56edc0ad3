/*
 * Bundles a coroutine scope, a context and the content states, so that a click handler with no
 * arguments can call launchContentRefresh. Each instance passes the same state objects on every
 * call, so repeated taps all write to the same refreshing, config, lists and error states.
 */
package app.content

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work
import kotlinx.coroutines.CoroutineScope

/**
 * Click handler that starts a content refresh. Only caseIndex 0 passes false as the last
 * argument; every other index passes true.
 */
class ReloadAction(
    private val scope: CoroutineScope,
    private val refreshing: MutableState<Boolean?>,
    private val config: MutableState<SiteConfig?>,
    private val categories: MutableState<List<Category>>,
    private val works: MutableState<List<Work>>,
    private val apps: MutableState<List<AppItem>>,
    private val manualRefresh: MutableState<Boolean?>,
    private val loadError: MutableState<Boolean?>,
    private val context: Context,
    private val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        // The flag is computed on each call from caseIndex: 0 gives false, and 1 or 5 give true.
        launchContentRefresh(
            scope, refreshing, config, categories, works, apps, manualRefresh, loadError, context,
            caseIndex != 0,
        )
    }
}
