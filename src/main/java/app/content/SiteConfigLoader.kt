package app.content

import com.jaltator.lxrj.data.ApiClient

/** Fetches the remote site config at start; ApiClient caches it for the screens (cachedSiteConfig). */
object SiteConfigLoader {
    suspend fun load() = ApiClient.siteConfig()
}
