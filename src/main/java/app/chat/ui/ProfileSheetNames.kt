/*
 * Names under which the profile sheet's rows call pieces that exist under other names, and the
 * small handlers they call that the repo does not have.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** PrivacySettingsRow's click: raises the flag of the row's dialog, as ClickHandler does. */
typealias StateAction = ClickHandler

/** A 字体大小 option's click (FontSizeOptions): ApplyFontSizeAction. */
internal typealias FontScaleClickAction = ApplyFontSizeAction

/** A 字体大小 option's text at its own scale (ScaledTextLambda). */
@Composable
internal fun FontScaleOptionContent(text: String, fontScale: Float) = ScaledTextLambda(text, fontScale)()

/**
 * Opens an edit dialog: copies the shown text ([source], a group announcement (kind 1) or the
 * signature (kind 3)) into the dialog's [draft] and raises [dialog].
 */
class EditAnnouncementAction(
    private val source: MutableState<String>,
    private val draft: MutableState<String>,
    private val dialog: MutableState<Boolean>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        draft.value = source.value
        dialog.value = true
    }
}

/** The two steps of a tap on 谁看过我 (VisitorRowContent). */
object VisitorRowTap {
    /** Shows the visitors dialog. */
    fun showVisitorsDialog(expanded: MutableState<Boolean>, scope: CoroutineScope) {
        expanded.value = true
    }

    /** Marks the visitors as not loaded yet; the dialog loads them (LoadVisitorsAction). */
    fun markVisitorsUnloaded(loaded: MutableState<Boolean>, scope: CoroutineScope) {
        loaded.value = false
    }
}

/**
 * AvatarSelectCallback's Boolean switch: saves [enabled] with updateProactiveSetting, which puts
 * [old] back into [value] when that fails and then clears [saving].
 */
@Suppress("UNCHECKED_CAST")
class SettingToggleUpdater(
    private val enabled: Boolean,
    private val old: Boolean,
    private val value: MutableState<*>,
    private val saving: MutableState<*>
) {
    suspend fun run() = updateProactiveSetting(enabled, old, value as MutableState<Boolean>, saving as MutableState<Boolean>)
}

/** A button label drawn in the button's row (SubmitButtonLabelContent). */
interface RowLabelContent {
    @Composable
    operator fun RowScope.invoke()
}
