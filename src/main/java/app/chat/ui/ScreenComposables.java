package app.chat.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Static holder of composable lambdas. Each is built once at class initialization and shared by
 * every caller; the class is never instantiated.
 */
public abstract class ScreenComposables {
    public static final ComposableLambda titleBar = ComposableLambdaKt.composableLambdaInstance(-1746573574, false, TitleBarLambda.INSTANCE);
    public static final ComposableLambda topBar = ComposableLambdaKt.composableLambdaInstance(-1893933135, false, TopBarLambda.INSTANCE);
    public static final ComposableLambda pictureGrid = ComposableLambdaKt.composableLambdaInstance(454467634, false, PictureGridLambda.INSTANCE);
    public static final ComposableLambda emptyScreen = ComposableLambdaKt.composableLambdaInstance(575850281, false, EmptyScreenLambda.INSTANCE);
    public static final ComposableLambda loadingIndicator = ComposableLambdaKt.composableLambdaInstance(1336783891, false, LoadingIndicatorLambda.INSTANCE);
    /**
     * This entry reads a static field of SharedComposableLambdas during initialization. If that
     * class ever read these fields while initializing itself, the cycle would pass null here.
     */
    public static final ComposableLambda errorContent = ComposableLambdaKt.composableLambdaInstance(-29482444, false, SharedComposableLambdas.errorContent);
    public static final ComposableLambda uploadButton = ComposableLambdaKt.composableLambdaInstance(-1164191695, false, SharedComposableLambdas.uploadButton);
    public static final ComposableLambda settingsContent = ComposableLambdaKt.composableLambdaInstance(-1905432886, false, SettingsContentLambda.INSTANCE);
    public static final ComposableLambda dialogContent = ComposableLambdaKt.composableLambdaInstance(-1149049396, false, DialogContentLambda.INSTANCE);
    public static final ComposableLambda listItem = ComposableLambdaKt.composableLambdaInstance(748818271, false, ListItemLambda.INSTANCE);
    public static final ComposableLambda searchBar = ComposableLambdaKt.composableLambdaInstance(-1174432159, false, SearchBarLambda.INSTANCE);
    public static final ComposableLambda pageContent = ComposableLambdaKt.composableLambdaInstance(1260164198, false, PageContentLambda.INSTANCE);
    public static final ComposableLambda navigationBar = ComposableLambdaKt.composableLambdaInstance(204368403, false, NavigationBarLambda.INSTANCE);
    public static final ComposableLambda footerContent = ComposableLambdaKt.composableLambdaInstance(524342689, false, FooterContentLambda.INSTANCE);

    /**
     * Plain accessor for the same shared instance.
     */
    public static ComposableLambda getTitleBar() {
        return titleBar;
    }
}
