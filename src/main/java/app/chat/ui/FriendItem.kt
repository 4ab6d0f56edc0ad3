package app.chat.ui

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt

import app.content.ComposeHelpers
import app.content.StateUpdateAction
import com.jaltator.lxrj.data.FriendInfo
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

/**
 * One friend row: a 46dp avatar, a column with the name and an optional last message, and a hint
 * label. A long press runs an action built from friend and menuState.
 */
class FriendItem(val friend: FriendInfo, val menuState: MutableState<Boolean>) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, intValue: Int) {
        // Returns without emitting anything when the composer reports this call can be skipped.
        // The start/end calls below must stay balanced on the path that does run.
        if ((intValue and 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1586888063, intValue, -1, "com.example.chat.ui.FriendsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:2302)")
        }
        val companion = Modifier.Companion_2
        composer.startReplaceableGroup(948569106)
        // Only a change in friend, compared by equals, rebuilds the long-press action. A different
        // menuState passed with an equal friend keeps the action remembered earlier.
        val changed = composer.changed(friend)
        var rememberedValue = composer.rememberedValue()
        if (changed || rememberedValue == Composer.Companion_2.getEmpty()) {
            rememberedValue = StateUpdateAction(friend, menuState, 5)
            composer.updateRememberedValue(rememberedValue)
        }
        val onLongClick = rememberedValue as Function0<*>
        composer.endReplaceableGroup()
        // The long press gets the remembered action, while a plain tap is given a no-op, so taps
        // do nothing.
        val modifierClickable = ClickableKt.`combinedClickable_cJG_KMw$default`(companion, false, null, null, null, onLongClick, null, NoOpAction.noOpOne, 47, null)
        // f is shared by the 13dp horizontal padding and the call made after the avatar, so
        // editing it changes both.
        val f = 13f
        val modifierPadding = PaddingKt.padding_VpY3zN4(modifierClickable, Dp.constructor_impl(f), Dp.constructor_impl(12f))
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
        // The first composition creates the layout node, and later recompositions reuse the same
        // node.
        if (composer.getInserting()) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater.constructor_impl(composer)
        val setCompositeKeyHash = ComposeHelpers.applyPolicyAndLocals(nodeCompanion, updater, rowMeasurePolicy, updater, currentCompositionLocalMap)
        // The key hash is stored again only on insert or when it differs, so an unchanged hash
        // costs no write.
        if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), currentCompositeKeyHash)) {
            ComposeHelpers.rememberAndApply(currentCompositeKeyHash, updater, currentCompositeKeyHash, setCompositeKeyHash)
        }
        ComposeHelpers.invokeUpdater(0, materializer, SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 2058660585)
        val rowScopeInstance = RowScopeInstance.INSTANCE
        ChatTextField.circleAvatar(friend.username, friend.avatar, Dp.constructor_impl(46f), 0.0f, composer, 384, 8)
        androidx.compose.foundation.b_2.x(f, companion, composer, 6)
        // Weight 1 lets the text column take the width left over after the avatar and spacing.
        val modifierWeight = RowScope.`weight$default`(rowScopeInstance, companion, 1.0f, false, 2, null)
        composer.startReplaceableGroup(-483455358)
        val columnMeasurePolicy = androidx.compose.foundation.b_2.o(alignment, arrangement.getTop(), composer, 0, -1323940314)
        val currentCompositeKeyHash1 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val currentCompositionLocalMap1 = composer.getCurrentCompositionLocalMap()
        val constructor2 = nodeCompanion.getConstructor()
        val materializer2 = LayoutKt.modifierMaterializerOf(modifierWeight)
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(constructor2)
        } else {
            composer.useNode()
        }
        val updater2 = Updater.constructor_impl(composer)
        val setCompositeKeyHash2 = ComposeHelpers.applyPolicyAndLocals(nodeCompanion, updater2, columnMeasurePolicy, updater2, currentCompositionLocalMap1)
        if (updater2.getInserting() || !Intrinsics.areEqual(updater2.rememberedValue(), currentCompositeKeyHash1)) {
            ComposeHelpers.rememberAndApply(currentCompositeKeyHash1, updater2, currentCompositeKeyHash1, setCompositeKeyHash2)
        }
        ComposeHelpers.invokeUpdater(0, materializer2, SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 2058660585)
        val username = friend.username
        val titleMediumFontSize = TextUnitKt.getSp(15)
        val bold = FontWeight.Companion.getBold()
        val onSurfaceColor = AppTheme.getOnSurfaceColor()
        TextKt.Text__4IGK_g_2(username, null, onSurfaceColor, titleMediumFontSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026)
        // This group keeps slot positions stable whether or not the last-message line is emitted.
        composer.startReplaceableGroup(-634883449)
        // An empty lastText shows no second line at all. Otherwise the text is kept to one
        // unwrapped line and cut with an ellipsis.
        if (friend.lastText.length > 0) {
            val lastText = friend.lastText
            val bodySmallFontSize = TextUnitKt.getSp(12)
            TextKt.Text__4IGK_g_2(lastText, null, AppTheme.getTextColor(), bodySmallFontSize, null, null, null, 0L, null, null, 0L, TextOverflow.Companion.getEllipsis_gIe3tQ8(), false, 1, 0, null, null, composer, 3072, 3120, 120818)
        }
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        val labelSmallFontSize = TextUnitKt.getSp(10)
        // The hint reads "long-press to delete" and is shown at 10sp.
        TextKt.Text__4IGK_g_2("长按删除", null, AppTheme.getTextColor(), labelSmallFontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058)
        if (androidx.compose.foundation.b_2.C(composer)) {
            ComposerKt.traceEventEnd()
        }
    }
}
