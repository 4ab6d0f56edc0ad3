/*
 * Packs several single-argument callbacks into one class: announcement dismissal, a lazy member
 * list, "@" mention detection, text submission, a graphics-layer transform and back-press
 * registration. Each instance holds three untyped captures, and type decides how they and the
 * argument are cast. The secondary constructor builds the text-submission variant and reorders its
 * states so that the invoke branch finds them in the right slots.
 */
package app.content

import android.content.SharedPreferences
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.lifecycle.LifecycleOwner
import app.chat.ui.EffectDisposer
import app.chat.ui.GroupMemberItem
import app.chat.ui.ItemKeyExtractor
import app.chat.ui.items
import com.jaltator.lxrj.data.Conversation
import com.jaltator.lxrj.data.SiteConfig

/**
 * Single-argument lambdas of several kinds, chosen by [type].
 */
class ContentActionLambda(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val type: Int,
) : (Any?) -> Any? {

    // Text input variant: the states are passed in the order they are used.
    constructor(
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
    ) : this(state2, state, state1, 3)

    /**
     * Each branch casts firstCapture to thirdCapture and p1 to the kinds its type expects, so mixing up type
     * and captured values fails with ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                // When p1 is true, the current announcement id is remembered as dismissed. The
                // flag in thirdCapture is cleared either way.
                if (p1 as Boolean) {
                    // The set is copied before it is changed, because a set returned by
                    // getStringSet must not be modified in place. Adding an id that is already
                    // there leaves the set as it was. The config state must be non-null whenever
                    // p1 is true, or the !! throws.
                    val prefs = firstCapture as SharedPreferences
                    val existing = prefs.getStringSet("announce_dismissed", emptySet())
                    val set = existing?.toMutableSet() ?: mutableSetOf()
                    set.add((secondCapture as MutableState<SiteConfig?>).value!!.announceId)
                    // apply commits the change to memory at once and writes it to disk in the
                    // background.
                    prefs.edit().putStringSet("announce_dismissed", set).apply()
                }
                setFlag(thirdCapture as MutableState<Boolean?>, false)
            }
            1 -> {
                // Adds items.size entries to the list. Both ItemKeyExtractor variants read the
                // same list, and each row is drawn by GroupMemberItem with its index.
                val scope = p1 as LazyListScope
                val items = firstCapture as List<String>
                val state1 = secondCapture as MutableState<*>
                val state2 = thirdCapture as MutableState<*>
                scope.items(
                    items.size,
                    ItemKeyExtractor(items, 0),
                    ItemKeyExtractor(items, 1),
                ) { index ->
                    GroupMemberItem(items, state1, state2, 0)(this, index)
                }
            }
            2 -> {
                val value = p1 as String
                val hasAt = value.contains("@")
                val prevText = secondCapture as MutableState<String>
                // The previous text is compared with the new text so that the picker opens only
                // when the first "@" appears. For example, going from "hi" to "hi @" sets the
                // flag, but going from "hi @" to "hi @a" does not.
                val prevValue = prevText.value
                // Typing "@" in a group conversation opens the mention picker.
                if (hasAt
                    && !prevValue.contains("@")
                    && (firstCapture as Conversation).type == "group"
                ) {
                    (thirdCapture as MutableState<Boolean?>).value = true
                }
                // The text is saved on every call, whether or not the picker opened, so the next
                // comparison starts from this value.
                prevText.value = value
                Unit
            }
            3 -> {
                // With the secondary constructor (state, state1, state2), the submitted text goes
                // to state, state1 is set to false, and state2 is cleared to "".
                val text = p1 as String
                (secondCapture as MutableState<String?>).value = text
                (thirdCapture as MutableState<Boolean?>).value = false
                (firstCapture as MutableState<String?>).value = ""
                Unit
            }
            4 -> {
                val layer = p1 as GraphicsLayerScope
                val scale = firstCapture as MutableFloatState
                // The same factor scales both axes. For example, a scale of 2f doubles the width
                // and height, and the offsets move the layer by a number of pixels.
                layer.scaleX = scale.floatValue
                layer.scaleY = scale.floatValue
                layer.translationX = (secondCapture as MutableFloatState).floatValue
                layer.translationY = (thirdCapture as MutableFloatState).floatValue
                Unit
            }
            else -> {
                // The cast only checks that this is being called as a disposable effect. The
                // callback stays active only while the owner's lifecycle allows it, and the
                // EffectDisposer returned here is the effect's dispose result.
                p1 as DisposableEffectScope
                val dispatcher = firstCapture as OnBackPressedDispatcher
                val owner = secondCapture as LifecycleOwner
                val callback = thirdCapture as OnBackPressedCallback
                dispatcher.addCallback(owner, callback)
                EffectDisposer(callback, 2)
            }
        }
    }
}
