/*
 * Checks the site config for a new announcement once at start and then every five minutes while
 * the coroutine is active. Fetch errors are swallowed, and the check runs again on the next tick.
 * The last id seen is kept on the service, so the service remembers it between checks.
 */
package app.content

import com.jaltator.lxrj.ChatForegroundService
import com.jaltator.lxrj.data.ApiClient
import com.jaltator.lxrj.data.SiteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.announcementPoller(service: ChatForegroundService) {
    suspend fun check() {
        val cfg: SiteConfig = ApiClient.siteConfig()
        val aid = cfg.announceId; val at = cfg.announceText
        // Example: if the stored id is empty and "a1" arrives, the id is only stored; a later "a2"
        // is posted and stored; "a2" arriving again does nothing.
        if (aid.isNotEmpty() && aid != service.lastAnnouncementId && at.isNotEmpty()) {
            // 首次获取只记录公告 id，不推送
            if (service.lastAnnouncementId.isNotEmpty()) {
                Notifier.postAnnouncement(at)
            }
            // lastAnnouncementId holds the last announcement id seen.
            service.lastAnnouncementId = aid
        }
    }
    if (!isActive) return
    try { check() } catch (_: Exception) {}
    while (true) {
        delay(5 * 60 * 1000)
        if (!isActive) break
        try { check() } catch (_: Exception) {}
    }
}

/** The loop as the block ChatForegroundService launches. */
fun AnnouncementPoller(service: ChatForegroundService): suspend CoroutineScope.() -> Unit = { announcementPoller(service) }
