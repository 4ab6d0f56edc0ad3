/*
 * Implements one callback whose behavior depends on kind, and each branch reads the four stored
 * values in its own way. Kind 0 stores a picked bitmap and its Uri in state. Kind 1 compresses a
 * bitmap and uploads it as a group avatar. Kind 2 handles a permission result and loads media. Any
 * other kind fills a lazy grid. The argument must have the type its branch casts to, or invoke
 * throws ClassCastException.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.GroupInfo
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChatActionHandler4(
   private val input: Any?,
   private val first: Any?,
   private val second: Any?,
   private val third: Any?,
   private val kind: Int
) : (Any?) -> Unit {

   /**
    * Builds the kind 1 handler. The arguments are reordered so groupState lands in second and
    * group in third, which matches the casts in branch 1.
    */
   constructor(scope: CoroutineScope, pendingState: MutableState<*>, group: GroupInfo, groupState: MutableState<*>) : this(scope, pendingState, groupState, group, 1)

   @Suppress("UNCHECKED_CAST")
   override operator fun invoke(value: Any?) {
      when (kind) {
         0 -> {
            val bitmap = value as Bitmap
            (first as MutableState<Any?>).value = null
            (second as MutableState<Any?>).value = bitmap
            (third as MutableState<Any?>).value = input as Uri?
         }
         1 -> {
            val bmp = value as Bitmap
            (first as MutableState<Any?>).value = null
            val stream = ByteArrayOutputStream()
            // Compresses to JPEG at quality 85, and NO_WRAP then keeps the Base64 text on a single
            // line for the upload.
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, stream)
            val encoded = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
            val upload = GroupAvatarUpload(third as GroupInfo, encoded, second as MutableState<Any?>)
            (input as CoroutineScope).launch { upload() }
         }
         2 -> {
            val granted = value as Boolean
            val flag = first as MutableState<Any?>
            // The flag ends false when permission is granted and true when it is denied. Media is
            // loaded only on grant, and third is set to true in both cases.
            if (granted) {
               flag.value = false
               (second as MutableState<Any?>).value = loadMediaList(input as Context)
            } else {
               flag.value = true
            }
            (third as MutableState<Any?>).value = true
         }
         else -> {
            val scope = value as LazyGridScope
            val items = input as List<*>
            val itemContent = GridItemContent(items, first as List<*>, second as Function2<*, *, *>, third as List<*>)
            scope.items(items.size, null, null, ListItemContentType(items, 27)) { index -> itemContent(this, index) }
         }
      }
   }
}
