/*
 * Saves a file by path with downloadEmoji, then shows the save-success toast.
 */
package app.chat.ui

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The toast is switched onto the main thread; the download runs in the caller's coroutine context.
 */
internal object SaveFileCoroutine { suspend operator fun invoke(context: Context, path: String) { downloadEmoji(context,path); withContext(Dispatchers.Main){ showSaveSuccessToast(context) } } }

/** The "保存成功" toast after a saved file (SaveSuccessToast). */
private fun showSaveSuccessToast(context: Context) = SaveSuccessToast(context)
