package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas, under the names their Kotlin callers use; the
 * bodies are the one-lambda files named here, called from a lambda because objects implementing a
 * composable function type cannot be passed as one.
 */
object IconLambdas {
    /** The "功能" label above the 功能 rows (FunctionsHeaderItem). */
    val functionsHeader: @Composable LazyItemScope.() -> Unit = { with(FunctionsHeaderItem) { invoke() } }
    /** Back arrow of the download list's header. */
    val backButtonIcon: @Composable () -> Unit = { BackIcon() }
    /** The red "清空" of the download list's header. */
    val clearButtonLabel: @Composable RowScope.() -> Unit = { with(ClearButtonLabelLambda.instance) { invoke() } }
    /** Back arrow of the 素材库 top bar. */
    val materialsBackIcon: @Composable () -> Unit = BackIconContent
    /** The 素材库 top bar's "下载列表" icon. */
    val downloadListIcon: @Composable () -> Unit = { DownloadIconContent() }
    /** Skeleton cells of a loading grid (GridItemPlaceholder). */
    val gridSkeletonCell: @Composable LazyGridItemScope.(Int) -> Unit = { GridItemPlaceholder.itemsInstance(this, it) }
    val cardSkeletonCell: @Composable LazyGridItemScope.(Int) -> Unit = { GridItemPlaceholder.placeholderInstance(this, it) }
    /** The forget icon of a memory row. */
    val forgetMemoryIcon: @Composable () -> Unit = { DeleteIconComposable() }
    /** "忘掉" of the forget-memory confirmation. */
    val memoryButtonContent: @Composable RowScope.() -> Unit = { ForgetButtonLambda.run { invoke() } }
    /** "暂无语音包 / 换个关键词试试吧" of the voice-pack grid. */
    val emptyVoicePackItem: @Composable LazyItemScope.() -> Unit = EmptyVoicePackItem
    /** "取消" of the profile sheet's dialogs (SheetButtonsContent orders 5 to 7). */
    val cancelLabel get() = ChatScreenLambdas.profileSheetFirstButtonLabel
}
