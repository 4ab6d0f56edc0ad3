/*
 * Downloads a chat notification's avatar on Notifier's worker thread, crops it to a 128-pixel
 * rounded square, and posts the notification again under the same nid with that image, so it
 * replaces the text-only version. An exception or undecodable data leaves bitmap null, and then
 * nothing more is posted.
 */
package app.content

import com.jaltator.lxrj.data.Endpoints

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

/**
 * 后台头像通知任务：下载头像 → 主线程发带头像的最终通知。
 * 下载失败时不再发通知。
 */
class AvatarNotifyTask(
    val avatar: String,
    val ctx: Context,
    val title: String,
    val text: String,
    val convType: String,
    val convTarget: String,
    val nid: Int
) : Runnable {

    override fun run() {
        // 1. 下载头像
        var bitmap: Bitmap? = null
        try {
            // A value starting with "http" (which includes "https") is used as a full URL. Any
            // other value is a file name under the files host: "a.png" becomes the host plus
            // "/app/file/a.png".
            val url = if (avatar.startsWith("http")) avatar
                      else "${Endpoints.host("files")}/app/file/$avatar"
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 3000
            conn.readTimeout = 5000
            conn.instanceFollowRedirects = true
            // decodeStream returns null on undecodable data, which skips the rest like a failed
            // download. The stream is closed and the connection let go even when this throws.
            val raw = try { conn.getInputStream().use { BitmapFactory.decodeStream(it) } } finally { conn.disconnect() }
            if (raw != null) {
                // 圆角裁切
                val size = 128
                // Scaling ignores the aspect ratio, so a 256×128 image is squashed into a square.
                val scaled = Bitmap.createScaledBitmap(raw, size, size, true)
                val rounded = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(rounded)
                val paint = Paint().apply { isAntiAlias = true }
                val rect = Rect(0, 0, size, size)
                val rectF = RectF(rect)
                val radius = 30f  // 圆角半径
                canvas.drawRoundRect(rectF, radius, radius, paint)
                // SRC_IN keeps the photo only where the rounded rectangle was drawn, which cuts
                // the corners at a 30-pixel radius.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas.drawBitmap(scaled, rect, rect, paint)
                bitmap = rounded
            }
        } catch (e: Exception) {
            Log.w("ZhenXun", "[notify] 头像下载失败(通知已发出，忽略): ${e.message}")
        }

        // 2. 头像就绪 → 主线程发带头像的最终通知
        if (bitmap != null) {
            try {
                val mainHandler = Handler(Looper.getMainLooper())
                // Posting makes showNotification run on the main looper, like the text post. If
                // posting throws, it runs on this worker thread instead.
                mainHandler.post { Notifier.showNotification(nid, ctx, bitmap, title, text, convType, convTarget) }
            } catch (_: Exception) {
                Notifier.showNotification(nid, ctx, bitmap, title, text, convType, convTarget)
            }
        }
    }
}
