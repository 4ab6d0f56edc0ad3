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
    val outer0: CoroutineScope,
    val outer1: MutableState<Boolean?>,
    val outer2: MutableState<SiteConfig?>,
    val outer3: MutableState<List<Category>>,
    val outer4: MutableState<List<Work>>,
    val outer5: MutableState<List<AppItem>>,
    val outer6: MutableState<Boolean?>,
    val outer7: MutableState<Boolean?>,
    val outer8: Context,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_RESUME triggers a refresh. Since addObserver replays events up to the current
        // state, an owner already resumed refreshes right after registration.
        if (event === Lifecycle.Event.ON_RESUME) {
            // Exceptions from starting the refresh are dropped so they do not propagate into
            // lifecycle event dispatch.
            try {
                launchContentRefresh(
                    outer0, outer1, outer2, outer3, outer4, outer5,
                    outer6, outer7, outer8, force = false,
                )
            } catch (e: Exception) { }
        }
    }
}
