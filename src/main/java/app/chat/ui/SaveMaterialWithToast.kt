package app.chat.ui

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveMaterialWithToast(context: Context, payload: String) {
    downloadMaterial(context, payload)
    // The toast runs on the main thread, and only if downloadMaterial returns without throwing.
    withContext(Dispatchers.Main) { SaveSuccessToast(context) }
}

/** SaveSuccessToast's body ("保存成功") run as a plain call on the calling (main) thread. */
internal fun SaveSuccessToast(context: Context) {
    SaveSuccessToast(context, null).invokeSuspend(Unit)
}
