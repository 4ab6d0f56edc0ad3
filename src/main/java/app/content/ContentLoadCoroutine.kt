/*
 * Loads the content in two stages. First the cached config, categories, works and apps are shown,
 * with a default SiteConfig or empty lists when the cache has nothing. Then the asset audio map is
 * loaded, and a non-forced refresh is started in the given scope.
 */
package app.content

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ApiClient
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work
import kotlinx.coroutines.CoroutineScope

/**
 * Fills the states from the cached data, loads the asset audio map and then starts a refresh.
 */
suspend fun ContentLoadCoroutine(
    context: Context,
    configState: MutableState<SiteConfig?>,
    categoriesState: MutableState<List<Category>>,
    worksState: MutableState<List<Work>>,
    appsState: MutableState<List<AppItem>>,
    loadingState: MutableState<Boolean?>,
    assetAudioMapState: MutableState<Map<String, String>?>,
    coroutineScope: CoroutineScope,
    refreshingState: MutableState<Boolean?>,
    loadErrorState: MutableState<Boolean?>,
) {
    val apiClient = ApiClient
    // init runs first, because each cached read below goes through the same ApiClient.
    apiClient.init(context)
    configState.value = apiClient.cachedSiteConfig() ?: SiteConfig()
    categoriesState.value = apiClient.cachedCategories() ?: emptyList()
    worksState.value = apiClient.cachedWorks() ?: emptyList()
    appsState.value = apiClient.cachedApps() ?: emptyList()
    // Loading is cleared before the audio map is read and the refresh starts, so the cached
    // content is visible right away.
    loadingState.value = false
    assetAudioMapState.value = apiClient.assetAudioMap()
    launchContentRefresh(
        coroutineScope, refreshingState, configState,
        categoriesState, worksState, appsState, loadingState,
        loadErrorState, context, force = false,
    )
}
