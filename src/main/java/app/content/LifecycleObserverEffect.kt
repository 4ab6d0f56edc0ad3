package app.content

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work
import kotlinx.coroutines.CoroutineScope

/**
 * Registers a [ResumeRefreshObserver] and removes it again on dispose.
 */
class LifecycleObserverEffect(
    val lifecycleOwner: LifecycleOwner,
    val scope: CoroutineScope,
    val refreshing: MutableState<Boolean?>,
    val config: MutableState<SiteConfig?>,
    val categories: MutableState<List<Category>>,
    val works: MutableState<List<Work>>,
    val apps: MutableState<List<AppItem>>,
    val manualRefresh: MutableState<Boolean?>,
    val loadError: MutableState<Boolean?>,
    val context: Context,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        // Each effect run creates a fresh observer. The lifecycleOwner is used only for
        // registration and is not passed to the observer.
        val observer = ResumeRefreshObserver(
            scope, refreshing, config, categories, works, apps,
            manualRefresh, loadError, context,
        )
        lifecycleOwner.lifecycle.addObserver(observer)
        // The disposer gets the owner and this exact observer instance, so dispose acts on the
        // same object that was added.
        return LifecycleObserverDisposer(lifecycleOwner, observer, 0)
    }
}
