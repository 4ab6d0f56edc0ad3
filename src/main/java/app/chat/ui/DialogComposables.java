package app.chat.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Static holder of dialog composable lambdas. Each is created once when the class initializes and
 * is shared by all callers; the class is never instantiated.
 */
public abstract class DialogComposables {
    /**
     * This entry and several below read static fields of DialogContentLambdas, DialogItemLambdas
     * and SharedComposableLambdas, so those classes initialize first. If any of them reads a field
     * here during its own initialization, the cycle hands null to this call.
     */
    public static final ComposableLambda emptyState = ComposableLambdaKt.composableLambdaInstance(371670109, false, DialogContentLambdas.emptyState);
    /**
     * Entries that pass an INSTANCE use a singleton block object, so every use of the holder
     * shares that one block.
     */
    public static final ComposableLambda cardList = ComposableLambdaKt.composableLambdaInstance(1597335902, false, CardListLambda.INSTANCE);
    public static final ComposableLambda settingsBar = ComposableLambdaKt.composableLambdaInstance(1309374111, false, SettingsBarLambda.INSTANCE);
    public static final ComposableLambda dialogTitle = ComposableLambdaKt.composableLambdaInstance(498632638, false, DialogTitleLambda.INSTANCE);
    public static final ComposableLambda dialogBody = ComposableLambdaKt.composableLambdaInstance(626705905, false, DialogBodyLambda.INSTANCE);
    public static final ComposableLambda confirmButton = ComposableLambdaKt.composableLambdaInstance(1724459482, false, ConfirmButtonLambda.INSTANCE);
    public static final ComposableLambda cancelButton = ComposableLambdaKt.composableLambdaInstance(-338072077, false, DialogItemLambdas.cancelButton);
    public static final ComposableLambda progressRow = ComposableLambdaKt.composableLambdaInstance(804666707, false, ProgressRowLambda.INSTANCE);
    public static final ComposableLambda filterChips = ComposableLambdaKt.composableLambdaInstance(-1346421378, false, FilterChipsLambda.INSTANCE);
    public static final ComposableLambda sortMenu = ComposableLambdaKt.composableLambdaInstance(-50600715, false, SortMenuLambda.INSTANCE);
    public static final ComposableLambda thumbnailItem = ComposableLambdaKt.composableLambdaInstance(-1126138308, false, DialogItemLambdas.thumbnailItem);
    public static final ComposableLambda tagList = ComposableLambdaKt.composableLambdaInstance(294187740, false, TagListLambda.INSTANCE);
    /**
     * SharedComposableLambdas is read by ScreenComposables as well, so its initialization order
     * affects both holders.
     */
    public static final ComposableLambda albumHeader = ComposableLambdaKt.composableLambdaInstance(-1496463705, false, SharedComposableLambdas.albumHeader);
    public static final ComposableLambda dateHeader = ComposableLambdaKt.composableLambdaInstance(1491361193, false, SharedComposableLambdas.dateHeader);
    public static final ComposableLambda selectionBar = ComposableLambdaKt.composableLambdaInstance(896795566, false, DialogContentLambdas.selectionBar);
    public static final ComposableLambda shareSheet = ComposableLambdaKt.composableLambdaInstance(-1904259281, false, DialogContentLambdas.shareSheet);
    public static final ComposableLambda deleteDialog = ComposableLambdaKt.composableLambdaInstance(1863504504, false, DeleteDialogLambda.INSTANCE);
    public static final ComposableLambda renameDialog = ComposableLambdaKt.composableLambdaInstance(-1003418083, false, SharedComposableLambdas.renameDialog);
    public static final ComposableLambda zoomView = ComposableLambdaKt.composableLambdaInstance(-1154106055, false, ZoomViewLambda.INSTANCE);
    public static final ComposableLambda detailPane = ComposableLambdaKt.composableLambdaInstance(743390711, false, SharedComposableLambdas.detailPane);
    public static final ComposableLambda infoRow = ComposableLambdaKt.composableLambdaInstance(31474514, false, InfoRowLambda.INSTANCE);
    public static final ComposableLambda mapPreview = ComposableLambdaKt.composableLambdaInstance(-1167260751, false, DialogContentLambdas.mapPreview);
    public static final ComposableLambda exifTable = ComposableLambdaKt.composableLambdaInstance(-805976016, false, ExifTableLambda.INSTANCE);
    public static final ComposableLambda historyList = ComposableLambdaKt.composableLambdaInstance(1622282606, false, SharedComposableLambdas.historyList);
    public static final ComposableLambda favoriteBadge = ComposableLambdaKt.composableLambdaInstance(370617353, false, FavoriteBadgeLambda.INSTANCE);
    public static final ComposableLambda tagEditor = ComposableLambdaKt.composableLambdaInstance(-1322814648, false, TagEditorLambda.INSTANCE);
    public static final ComposableLambda colorPicker = ComposableLambdaKt.composableLambdaInstance(-584012029, false, SharedComposableLambdas.colorPicker);
    public static final ComposableLambda storagePrompt = ComposableLambdaKt.composableLambdaInstance(-1779447690, false, StoragePromptLambda.INSTANCE);
    public static final ComposableLambda permissionPrompt = ComposableLambdaKt.composableLambdaInstance(-1652909184, false, PermissionPromptLambda.INSTANCE);
    public static final ComposableLambda errorBanner = ComposableLambdaKt.composableLambdaInstance(-1785833384, false, ErrorBannerLambda.INSTANCE);
    public static final ComposableLambda splashContent = ComposableLambdaKt.composableLambdaInstance(332522426, false, SplashContentLambda.INSTANCE);
}
