/*
 * Keeps calling launchContentRefresh without force. It waits five minutes before each call,
 * including the first, and runs until its coroutine is cancelled.
 */
package app.content

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Refreshes the content every five minutes, ignoring refresh errors.
 */
suspend fun PeriodicRefresher(
    coroutineScope: CoroutineScope,
    refreshingState: MutableState<Boolean?>,
    configState: MutableState<SiteConfig?>,
    categoriesState: MutableState<List<Category>>,
    worksState: MutableState<List<Work>>,
    appsState: MutableState<List<AppItem>>,
    loadingState: MutableState<Boolean?>,
    loadErrorState: MutableState<Boolean?>,
    context: Context,
) {
    while (true) {
        // 300_000 ms is five minutes. The wait is outside the try, so cancelling the coroutine
        // during the wait ends the loop.
        delay(300_000L)
        try {
            // An exception thrown by this call is swallowed, so the loop keeps going.
            launchContentRefresh(
                coroutineScope, refreshingState, configState,
                categoriesState, worksState, appsState, loadingState,
                loadErrorState, context, force = false,
            )
        } catch (e: Exception) { }
    }
}
