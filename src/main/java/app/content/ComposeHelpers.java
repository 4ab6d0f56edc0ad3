package app.content;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ChevronRightKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntOffsetKt;

import java.util.ArrayList;

/**
 * Shared fragments of composable bodies. Every start or end call here must pair with calls in the
 * caller, closed in reverse order. Adding or removing one unbalances the composer's group stack.
 */
public abstract class ComposeHelpers {
    public static boolean invokeComposableTraced(functions.Function2 function2, Composer composer, int changed) {
        function2.invoke(composer, Integer.valueOf(changed));
        // Reports the tracing state after the call, so the caller can end its trace section.
        return ComposerKt.isTraceInProgress();
    }

    /**
     * Despite the name, this ends four replaceable groups and one node, innermost first.
     */
    public static boolean endTwiceAndCheckTrace(Composer composer) {
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        return ComposerKt.isTraceInProgress();
    }

    public static boolean invokeAndEndGroups(functions.Function2 function2, Composer composer, int changed) {
        function2.invoke(composer, Integer.valueOf(changed));
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        return ComposerKt.isTraceInProgress();
    }

    public static float scaleOffset(float f, float f2, float f3, float f4) {
        // Computes ((f*f2)+f3)*f4. For 2, 3, 1 and 0.5 this gives 3.5.
        return ((f * f2) + f3) * f4;
    }

    public static int hashFloat(int hash, int multiplier, float f) {
        // Hash chaining step using the float's bit-based hash, so 0.0f and -0.0f hash differently.
        return (Float.hashCode(f) + hash) * multiplier;
    }

    public static int measureInto(Measurable measurable, long j, ArrayList arrayList, int index, int step) {
        arrayList.add(measurable.measure_BRTryo0(j));
        // Returns the next loop index. Each placeable is appended in measure order.
        return index + step;
    }

    public static int hashBoolean(boolean z, int hash, int multiplier) {
        // Hash chaining step. For true with hash 0 and multiplier 31 this gives (1231+0)*31 =
        // 38161.
        return (Boolean.hashCode(z) + hash) * multiplier;
    }

    public static long intOffsetWithY(long j, int dy, int x) {
        // Replaces x outright and shifts y. With y 10, dy 5 and x 3 the result is (3, 15).
        return IntOffsetKt.IntOffset(x, IntOffset.getY_impl(j) + dy);
    }

    /**
     * Applies the measure policy and the composition locals, then hands back the key-hash setter
     * for the caller to apply.
     */
    public static functions.Function2 updateNode(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy measurePolicy, Composer composer2, CompositionLocalMap compositionLocalMap) {
        Updater.set_impl_2(composer, measurePolicy, companion.getSetMeasurePolicy());
        Updater.set_impl_2(composer2, compositionLocalMap, companion.getSetResolvedCompositionLocals());
        return companion.getSetCompositeKeyHash();
    }

    public static CompositionScopedCoroutineScopeCanceller rememberCanceller(kotlinx.coroutines.CoroutineScope coroutineScope, Composer composer) {
        CompositionScopedCoroutineScopeCanceller compositionScopedCoroutineScopeCanceller = new CompositionScopedCoroutineScopeCanceller(coroutineScope);
        // Stored in the slot table, so the scope is cancelled when this point leaves composition.
        composer.updateRememberedValue(compositionScopedCoroutineScopeCanceller);
        return compositionScopedCoroutineScopeCanceller;
    }

    public static Modifier paddedModifier(float f, Modifier modifier, float f2, Composer composer, int key) {
        // f2 is the horizontal padding and f the vertical. The group is opened only after the
        // modifier is built, and the caller must end it.
        Modifier padded = PaddingKt.padding_VpY3zN4(modifier, f2, Dp.constructor_impl(f));
        composer.startReplaceableGroup(key);
        return padded;
    }

    public static Modifier clippedRoundedModifier(Modifier modifier, float f) {
        return ClipKt.clip(modifier, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(f)));
    }

    public static ImageVector chevronRightIcon(Composer composer, Icons icons) {
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        return ChevronRightKt.getChevronRight(icons.getDefault());
    }

    public static MeasurePolicy topStartBoxPolicy(Alignment.Companion companion, boolean z, Composer composer, int changed, int key) {
        // z is propagateMinConstraints. The caller must end the group opened here.
        MeasurePolicy rememberBoxMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(companion.getTopStart(), z, composer, changed);
        composer.startReplaceableGroup(key);
        return rememberBoxMeasurePolicy;
    }

    public static ValueElementSequence setDpProperty(float f, ValueElementSequence valueElementSequence, String str, InspectorInfo inspectorInfo) {
        valueElementSequence.set(str, Dp.box_impl(f));
        return inspectorInfo.getProperties();
    }

    public static ValueElementSequence setBoolProperty(boolean z, ValueElementSequence valueElementSequence, String str, InspectorInfo inspectorInfo) {
        valueElementSequence.set(str, z);
        return inspectorInfo.getProperties();
    }

    /**
     * Opens the outer group, then the inner one, before reading, so the value belongs to the inner
     * group. The caller must close both.
     */
    public static Object getRememberedValue(int outerKey, Composer composer, int innerKey) {
        composer.startReplaceableGroup(outerKey);
        composer.startReplaceableGroup(innerKey);
        return composer.rememberedValue();
    }

    public static Object getStateValue(Composer composer, int key, MutableState mutableState) {
        composer.endReplaceableGroup();
        composer.startReplaceableGroup(key);
        // Reading the state here subscribes the current scope, so a later change recomposes it.
        return mutableState.getValue();
    }

    public static String concatWithIntChar(String str, int number, char suffix) {
        // For example, ("w", 3, ')') gives "w3)".
        return new StringBuilder(str).append(number).append(suffix).toString();
    }

    public static String concatThree(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    public static String appendFloatChar(StringBuilder sb, float f, char suffix) {
        // Mutates the passed builder and returns its full contents, not just the appended part.
        sb.append(f);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendBoolChar(StringBuilder sb, boolean z, char suffix) {
        sb.append(z);
        sb.append(suffix);
        return sb.toString();
    }

    public static kotlinx.coroutines.CoroutineScope getCoroutineScope(CompositionScopedCoroutineScopeCanceller compositionScopedCoroutineScopeCanceller, Composer composer, int key) {
        kotlinx.coroutines.CoroutineScope coroutineScope = compositionScopedCoroutineScopeCanceller.getCoroutineScope();
        composer.endReplaceableGroup();
        composer.startReplaceableGroup(key);
        return coroutineScope;
    }

    public static void addSpacer(float f, Modifier.Companion companion, Composer composer, int changed) {
        SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(f)), composer, changed);
    }

    public static void appendDp(float f, StringBuilder sb, String str) {
        sb.append(Dp.toString_impl(f));
        sb.append(str);
    }

    public static void invokeUpdater(int changed, functions.Function3 function3, SkippableUpdater skippableUpdater, Composer composer, int key) {
        function3.invoke(skippableUpdater, composer, Integer.valueOf(changed));
        composer.startReplaceableGroup(key);
    }

    public static void rememberAndApply(int hash, Composer composer, int value, functions.Function2 function2) {
        composer.updateRememberedValue(hash);
        composer.apply(value, function2);
    }

    public static void endAllGroups(Composer composer) {
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
    }

    public static void throwIfNotNull(Object obj) {
        if (obj != null) {
            // Any non-null argument throws. Only null passes.
            throw new ClassCastException();
        }
    }
}
