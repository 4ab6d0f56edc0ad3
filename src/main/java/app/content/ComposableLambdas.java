/*
 * Holds four composable lambdas, built once when the class loads; each pairs a fixed integer key
 * with a singleton body, so every caller reuses the same instances. Only reminderTextLambda has a
 * getter.
 */
package app.content;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    /**
     * The false argument creates the lambda untracked.
     */
    public static final ComposableLambda enterButtonLabelLambda = ComposableLambdaKt.composableLambdaInstance(-632964511, false, EnterButtonLabel.INSTANCE);

    public static final ComposableLambda declineButtonLabelLambda = ComposableLambdaKt.composableLambdaInstance(-661464801, false, DeclineButtonLabel.INSTANCE);

    public static final ComposableLambda reminderTextLambda = ComposableLambdaKt.composableLambdaInstance(-1752762151, false, ReminderTextLambda.INSTANCE);

    public static final ComposableLambda closeIconLambda = ComposableLambdaKt.composableLambdaInstance(235222299, false, CloseIconLambda.INSTANCE);

    public static ComposableLambda getReminderTextLambda() {
        return reminderTextLambda;
    }
}
