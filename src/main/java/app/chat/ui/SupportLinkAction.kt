/*
 * A click callback that opens a support link with an ACTION_VIEW intent: kind 0 opens supportUrl,
 * and any other kind opens supportBiliUrl from the site config.
 */
package app.chat.ui

import android.content.Intent
import android.net.Uri

/** 支持链接跳转回调 */
class SupportLinkAction(private val context: android.content.Context, private val config: com.jaltator.lxrj.data.SiteConfig, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(config.supportUrl)))
        else context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(config.supportBiliUrl)))
    }

}
