/*
 * Suspends while it animates the given Animatable from its current value up to 1f over 700 ms with
 * FastOutSlowInEasing. It returns when the animation ends or is cancelled.
 */
package app.chat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

class FadeInEffect(
    private val alpha: Animatable<Float, *>
) { // 淡入

    suspend operator fun invoke() {
        alpha.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 700,
                easing = FastOutSlowInEasing)
        )
    }
}
