package app.content

import android.content.Context
import java.io.File

/**
 * Writes an uncaught exception's stack trace to files/crash_pending.log, which the next start
 * uploads through CrashUploader, then hands the exception on to the previous handler.
 */
class CrashHandler(context: Context, private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    private val file = File(context.applicationContext.filesDir, "crash_pending.log")

    override fun uncaughtException(thread: Thread, e: Throwable) {
        try { file.writeText("thread=${thread.name} time=${System.currentTimeMillis()}\n" + e.stackTraceToString()) } catch (_: Exception) {}
        previous?.uncaughtException(thread, e)
    }
}
