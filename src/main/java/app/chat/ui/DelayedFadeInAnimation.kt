/*
 * Waits 260 ms, then animates the given alpha from its current value up to 1 over 520 ms, about
 * 780 ms in total.
 */
package app.chat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

internal suspend fun delayedFadeInAnimation(alphaAnimatable: Animatable<Float, AnimationVector1D>) {
    delay(260)
    alphaAnimatable.animateTo(1f, animationSpec = tween(durationMillis = 520))
}
