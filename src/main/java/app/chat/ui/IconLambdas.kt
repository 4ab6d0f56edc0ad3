package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Shared label and icon contents (DialogComposables under the name the screens use), each one the
 * label file of its screen.
 */
object IconLambdas {
    /** The "功能" header of the function list. */
    val dialogTitle: @Composable LazyItemScope.() -> Unit = { FunctionsHeaderItem.run { invoke() } }

    /** "清空" of the download list. */
    val clearButtonLabel: @Composable RowScope.() -> Unit = { ClearButtonLabelLambda.instance.run { invoke() } }

    /** The forget icon of a memory row. */
    val storagePrompt: @Composable () -> Unit = { DeleteIconComposable() }

    /** "忘掉" of the forget-memory confirmation. */
    val memoryButtonContent: @Composable RowScope.() -> Unit = { ForgetButtonLambda.run { invoke() } }

    /** "暂无语音包 / 换个关键词试试吧" of the voice-pack grid. */
    val settingsBar: @Composable LazyItemScope.() -> Unit = EmptyVoicePackItem
}
