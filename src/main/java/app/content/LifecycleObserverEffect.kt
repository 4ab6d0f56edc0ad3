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
    val outer0: LifecycleOwner,
    val outer1: CoroutineScope,
    val outer2: MutableState<Boolean?>,
    val outer3: MutableState<SiteConfig?>,
    val outer4: MutableState<List<Category>>,
    val outer5: MutableState<List<Work>>,
    val outer6: MutableState<List<AppItem>>,
    val outer7: MutableState<Boolean?>,
    val outer8: MutableState<Boolean?>,
    val outer9: Context,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        // Each effect run creates a fresh observer. The owner in outer0 is used only for
        // registration and is not passed to the observer.
        val observer = ResumeRefreshObserver(
            outer1, outer2, outer3, outer4, outer5, outer6,
            outer7, outer8, outer9,
        )
        outer0.lifecycle.addObserver(observer)
        // The disposer gets the owner and this exact observer instance, so dispose acts on the
        // same object that was added.
        return LifecycleObserverDisposer(outer0, observer, 0)
    }
}
