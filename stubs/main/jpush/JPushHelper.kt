/*
 * Stand-in for the JPush push SDK's helper, which no package registry serves. The app only tells
 * it that it was opened; without the SDK there is no push service, so it does nothing.
 */
package jpush

import android.content.Context

object JPushHelper {
    fun onOpened(context: Context) {}
}
