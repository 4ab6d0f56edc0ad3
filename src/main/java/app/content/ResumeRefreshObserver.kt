/*
 * A lifecycle observer that starts a non-forced content refresh on each resume, including the
 * first time the owner reaches the resumed state. It holds the states that launchContentRefresh
 * updates.
 */
package app.content

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work
import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes the content whenever the lifecycle is resumed.
 */
class ResumeRefreshObserver(
    val scope: CoroutineScope,
    val refreshing: MutableState<Boolean?>,
    val config: MutableState<SiteConfig?>,
    val categories: MutableState<List<Category>>,
    val works: MutableState<List<Work>>,
    val apps: MutableState<List<AppItem>>,
    val manualRefresh: MutableState<Boolean?>,
    val loadError: MutableState<Boolean?>,
    val context: Context,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every other lifecycle event is ignored.
        if (event === Lifecycle.Event.ON_RESUME) {
            try {
                // manualRefresh is passed in the slot where ContentLoadCoroutine passes its
                // loading state. Any exception from the call is swallowed, so a failed refresh
                // never reaches the lifecycle dispatch.
                launchContentRefresh(
                    scope, refreshing, config, categories, works, apps,
                    manualRefresh, loadError, context, force = false,
                )
            } catch (e: Exception) { }
        }
    }
}
