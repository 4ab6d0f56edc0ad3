/*
 * Wraps ContextCompat.checkSelfPermission, returning PERMISSION_GRANTED or PERMISSION_DENIED for
 * the permission.
 */
package app.util

import android.content.Context
import androidx.core.content.ContextCompat

object PermissionUtils {
    fun checkSelfPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
