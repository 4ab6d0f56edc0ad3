/*
 * Suspends until the given alpha animates from its current value to 1 over 480 ms.
 */
package app.chat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun FadeInAnimation(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(1f, tween(480))
}
