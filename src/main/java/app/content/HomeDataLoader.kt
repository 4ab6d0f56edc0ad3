/*
 * Loads site config, categories, works and apps into Compose state one request after another. Each
 * request is guarded on its own, so a failure keeps the earlier value for that state. After a
 * manual refresh it decides whether to show the empty hint. When every request succeeded, it posts
 * announcement and app-update notifications once per id or version code, remembered in app_pref.
 */
package app.content

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ApiClient
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work

suspend fun homeDataLoader(
    showLoading: Boolean,
    loadingFlag: MutableState<Boolean>,
    siteConfig: MutableState<SiteConfig>,
    categories: MutableState<List<com.jaltator.lxrj.data.Category>>,
    works: MutableState<List<Work>>,
    apps: MutableState<List<AppItem>>,
    manualRefresh: MutableState<Boolean>,
    showEmptyHint: MutableState<Boolean>,
    appContext: Context
) {
    // The loading flag is touched only when showLoading is true, so silent refreshes leave it
    // unchanged.
    if (showLoading) loadingFlag.value = true
    var anySuccess = true
    // 每个接口单独 try/catch：某个失败不影响其他接口；任一接口失败则 anySuccess 为 false
    try { siteConfig.value = ApiClient.siteConfig() } catch (e: Exception) { anySuccess = false }
    try { categories.value = ApiClient.categories() } catch (e: Exception) { anySuccess = false }
    try { works.value = ApiClient.works() } catch (e: Exception) { anySuccess = false }
    try { apps.value = ApiClient.apps() } catch (e: Exception) { anySuccess = false }
    if (showLoading) loadingFlag.value = false
    // Example: the works request fails but an earlier works list is non-empty, so the hint stays
    // hidden. If every request fails and works is empty, the hint is shown.
    if (manualRefresh.value) {
        manualRefresh.value = false
        // 全部接口都成功、或作品列表不为空时，不显示网络提示
        showEmptyHint.value = !(anySuccess || works.value.isNotEmpty())
    }
    // 公告/版本检测：用 app_pref 的 notified_* 记录，避免重复推送
    if (anySuccess) {
        try {
            val pref = appContext.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
            val cfg = siteConfig.value
            if (cfg.announceId.isNotEmpty() && cfg.announceId != pref.getString("notified_announce", "")) {
                Notifier.postAnnouncement(cfg.announceText)
                pref.edit().putString("notified_announce", cfg.announceId).apply()
            }
            // Prefers the entry with the hard-coded package name and falls back to the first app
            // that has a non-empty apk.
            val latest = apps.value.firstOrNull { it.packageName == "com.jaltator.lxrj" }
                ?: apps.value.firstOrNull { it.apk.isNotEmpty() }
            // Only version codes above 223 notify. The stored default of 0 means no update has
            // been notified yet.
            if (latest != null && latest.versionCode > 223
                && pref.getInt("notified_vc", 0) != latest.versionCode) {
                Notifier.postAppUpdate("V" + latest.version, latest.name)
                pref.edit().putInt("notified_vc", latest.versionCode).apply()
            }
        } catch (_: Exception) {}
    }
}
