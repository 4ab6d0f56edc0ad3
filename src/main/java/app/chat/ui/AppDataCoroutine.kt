/*
 * Suspending wrapper that passes a context and a name straight to shareFile.
 */
package app.chat.ui

import android.content.Context

suspend fun AppDataCoroutine(
    context: Context,
    name: String
) {
    shareFile(context, name)
}
