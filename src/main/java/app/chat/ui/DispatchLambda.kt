package app.chat.ui

import android.content.Context
import android.widget.VideoView
import androidx.compose.runtime.State
import com.jaltator.lxrj.player.AudioPlayer
import java.util.concurrent.CancellationException

internal class DispatchLambda(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Kind 4 calls target with no arguments and ignores p0.
     */
    constructor() : this(g.c_2.b, 4)

    /**
     * kind(int): 0, 1, 2, 3, 4, 5, 6, 7, any other value uses the last branch
     */
    override operator fun invoke(p0: Any?): Any? =
        when (kind) {
            0 ->
                VideoView(target as Context).apply {
                    // With a null controller, no playback controls are attached.
                    setMediaController(null)
                }
            1 -> {
                val fraction = (p0 as Number).toFloat()
                // p0 is a fraction of the target's value. For example, 0.25 of 200000 seeks to
                // 50000.
                AudioPlayer.seekTo((fraction * ((target as State<*>).value as Number).toInt()).toInt())
                Unit
            }
            // The placeholder stops a collection that contains itself from recursing forever.
            2 -> if (p0 === target) "(this Collection)" else p0.toString()
            3 -> D0.i_2.`_access$toString`(target as D0.i_2, p0 as Map.Entry<*, *>)
            4 -> (target as () -> Any?)()
            5 -> (target as Y0.e_2).a((p0 as Number).toInt())
            6 -> Y0.g_2.W(target as CharSequence, p0 as V0.e_2)
            7 -> {
                val ptThrowable = p0 as Throwable?
                val future = target as f0.l_2
                if (ptThrowable == null) {
                    require(future.a.isDone)
                } else if (ptThrowable is CancellationException) {
                    future.a.cancel(true)
                } else {
                    // The cause is unwrapped when present, otherwise the throwable itself is
                    // passed.
                    future.a.k(ptThrowable.cause ?: ptThrowable)
                }
                Unit
            }
            else -> if (p0 === target) "(this)" else p0.toString()
        }
}
