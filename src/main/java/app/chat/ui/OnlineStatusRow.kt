package app.chat.ui

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CircleKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt

import app.content.ComposeHelpers
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

/**
 * Settings row with a status icon, the title "online status" and a subtitle. Tapping the text
 * column runs a handler bound to visible.
 */
class OnlineStatusRow(val visible: MutableState<Boolean>) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, intValue: Int) {
        // Emits nothing when the composer reports this call can be skipped.
        if ((intValue and 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1627919533, intValue, -1, "com.example.chat.ui.ProfileSheet.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:2948)")
            }
            val companion = Modifier.Companion_2
            // Padding is 16dp horizontal and 14dp vertical. f (14) is also passed to the call
            // after the icon, so both change together.
            val horizontalPadding = Dp.constructor_impl(16f)
            val f = 14f
            val modifierPadding = PaddingKt.padding_VpY3zN4(companion, horizontalPadding, Dp.constructor_impl(f))
            val alignment = Alignment.Companion_2
            val centerVertically = alignment.getCenterVertically()
            composer.startReplaceableGroup(693286680)
            val arrangement = Arrangement.INSTANCE
            val rowMeasurePolicy = androidx.compose.foundation.b_2.m(arrangement, centerVertically, composer, 48, -1323940314)
            val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap = composer.getCurrentCompositionLocalMap()
            val nodeCompanion = ComposeUiNode.Companion_2
            val constructor = nodeCompanion.getConstructor()
            val materializer = LayoutKt.modifierMaterializerOf(modifierPadding)
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater = Updater.constructor_impl(composer)
            val setCompositeKeyHash = ComposeHelpers.applyPolicyAndLocals(nodeCompanion, updater, rowMeasurePolicy, updater, currentCompositionLocalMap)
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), currentCompositeKeyHash)) {
                ComposeHelpers.rememberAndApply(currentCompositeKeyHash, updater, currentCompositeKeyHash, setCompositeKeyHash)
            }
            ComposeHelpers.invokeUpdater(0, materializer, SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 2058660585)
            val rowScopeInstance = RowScopeInstance.INSTANCE
            val icons = Icons.INSTANCE
            val circle = CircleKt.getCircle(icons.getDefault())
            val secondaryColor = AppTheme.getSecondaryColor()
            // The status icon is a 22dp filled circle in the secondary colour.
            IconKt.Icon_ww6aTOc_3(circle, null, SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(22f)), secondaryColor, composer, 432, 0)
            androidx.compose.foundation.b_2.x(f, companion, composer, 6)
            val modifierWeight = RowScope.`weight$default`(rowScopeInstance, companion, 1.0f, false, 2, null)
            composer.startReplaceableGroup(-231796780)
            // This value is remembered with no key, so it is created once and keeps the first
            // visible state passed in. A different MutableState passed later is not picked up
            // while this slot stays in composition.
            var rememberedValue = composer.rememberedValue()
            if (rememberedValue == Composer.Companion_2.getEmpty()) {
                rememberedValue = ClickHandler(14, visible)
                composer.updateRememberedValue(rememberedValue)
            }
            val onClick = rememberedValue as Function0<*>
            composer.endReplaceableGroup()
            // Only the weighted column is clickable. The row's padding and the status icon before
            // the column do not respond to taps.
            val modifierClickable = ClickableKt.`clickable_XHw0xAI$default`(modifierWeight, false, null, null, onClick, 7, null)
            composer.startReplaceableGroup(-483455358)
            val columnMeasurePolicy = androidx.compose.foundation.b_2.o(alignment, arrangement.getTop(), composer, 0, -1323940314)
            val currentCompositeKeyHash1 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap1 = composer.getCurrentCompositionLocalMap()
            val constructor2 = nodeCompanion.getConstructor()
            val materializer2 = LayoutKt.modifierMaterializerOf(modifierClickable)
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // The column's node is created on first composition and reused on later
            // recompositions.
            if (composer.getInserting()) {
                composer.createNode(constructor2)
            } else {
                composer.useNode()
            }
            val updater2 = Updater.constructor_impl(composer)
            val setCompositeKeyHash2 = ComposeHelpers.applyPolicyAndLocals(nodeCompanion, updater2, columnMeasurePolicy, updater2, currentCompositionLocalMap1)
            // The key hash is rewritten only on insert or when it changed since the last pass.
            if (updater2.getInserting() || !Intrinsics.areEqual(updater2.rememberedValue(), currentCompositeKeyHash1)) {
                ComposeHelpers.rememberAndApply(currentCompositeKeyHash1, updater2, currentCompositeKeyHash1, setCompositeKeyHash2)
            }
            ComposeHelpers.invokeUpdater(0, materializer2, SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 2058660585)
            val titleFontSize = TextUnitKt.getSp(15)
            val medium = FontWeight.Companion.getMedium()
            val onSurfaceColor = AppTheme.getOnSurfaceColor()
            TextKt.Text__4IGK_g_2("在线状态", null, onSurfaceColor, titleFontSize, null, medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026)
            val subtitleFontSize = TextUnitKt.getSp(11)
            val textColor = AppTheme.getTextColor()
            // The subtitle sits 2dp below the title at 11sp and reads "set your visibility to
            // others".
            TextKt.Text__4IGK_g_2("设置对其他人的可见状态", PaddingKt.`padding_qDBjuR0$default`(companion, 0.0f, Dp.constructor_impl(2f), 0.0f, 0.0f, 13, null), textColor, subtitleFontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3126, 0, 131056)
            val chevron = ComposeHelpers.chevronRightIcon(composer, icons)
            val textColor2 = AppTheme.getTextColor()
            // The trailing chevron is 20dp and uses the same text colour as the subtitle.
            IconKt.Icon_ww6aTOc_3(chevron, null, SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(20f)), textColor2, composer, 432, 0)
            if (androidx.compose.foundation.b_2.C(composer)) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
