package app.chat.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Static holder of a single preview composable, built at class initialization.
 */
public abstract class PreviewComposables {
    public static final ComposableLambda previewContent = ComposableLambdaKt.composableLambdaInstance(-138572386, false, PreviewContentLambda.INSTANCE);
}
