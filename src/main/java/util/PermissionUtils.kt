package util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.jaltator.lxrj.BootReceiver

/**
 * Keep-alive: a repeating alarm that wakes BootReceiver every 15 minutes, which restarts the chat
 * service while a login exists and stops the alarm once it doesn't.
 */
object PermissionUtils {
    private fun alarmIntent(context: Context, flags: Int): PendingIntent? = PendingIntent.getBroadcast(
        context, 4001, Intent(context, BootReceiver::class.java).setAction("com.jaltator.lxrj.KEEP_ALIVE"),
        flags or PendingIntent.FLAG_IMMUTABLE
    )

    fun ensureKeepAlive(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pi = alarmIntent(context, PendingIntent.FLAG_UPDATE_CURRENT) ?: return
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, android.os.SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
            AlarmManager.INTERVAL_FIFTEEN_MINUTES, pi)
    }

    fun stopKeepAlive(context: Context) {
        val pi = alarmIntent(context, PendingIntent.FLAG_NO_CREATE) ?: return
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pi)
        pi.cancel()
    }
}
