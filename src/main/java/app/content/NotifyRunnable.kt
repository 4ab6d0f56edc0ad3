/*
 * When run, posts the text-only chat notification that Notifier.show queues on the main looper.
 */
package app.content

import android.content.Context

class NotifyRunnable(val ctx: Context, val title: String, val text: String, val convType: String, val convTarget: String, val nid: Int) : Runnable {
    override fun run() { Notifier.showNotification(nid, ctx, null, title, text, convType, convTarget) }
}
