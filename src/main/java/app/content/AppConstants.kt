package app.content

import com.jaltator.lxrj.player.PlaybackNotification

/** Shared lambdas that capture nothing. */
object AppConstants {
    /** Does nothing: the action of a SwitchingAction built without one. */
    @JvmField
    val defaultAction: () -> Unit = {}

    /**
     * AudioPlayer's end-of-clip handler when SiteConfig.autoPlayNext is on (AudioEndedSetup): goes
     * on to the next work as the notification's 下一曲 does.
     */
    @JvmField
    val onEnded: () -> Unit = { PlaybackNotification.onNext?.invoke() }
}
