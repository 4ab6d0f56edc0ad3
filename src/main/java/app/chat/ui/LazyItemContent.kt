package app.chat.ui

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.content.ComposeHelpers
import coil.compose.AsyncImage
import com.jaltator.lxrj.data.GroupInfo
import com.jaltator.lxrj.data.GroupMember

/** Item content for lazy lists: type 0 renders group member rows, other types render image grid cells */
class LazyItemContent(
    val items: List<Any>,
    val callback: Any,
    val type: Int
) : Function4<Any, Any, Any, Any, Unit> {
    
    /**
     * The parameters are the item scope, the item index, the composer and the changed flags.
     */
    override fun invoke(p1: Any, p2: Any, p3: Any, p4: Any) {
        val v1 = p1
        // vIndex must be within items, or the lookup below throws.
        val vIndex = (p2 as Number).toInt()
        val composer = p3 as Composer
        val vChanged = (p4 as Number).toInt()
        var bitMask = vChanged
        
        if (type == 0) {
            if ((vChanged and 14) == 0) {
                bitMask = bitMask or (if (composer.changed(v1)) 4 else 2)
            }
            // Mask 112 holds the change bits for the index: 32 means changed, 16 means the same.
            if ((vChanged and 112) == 0) {
                bitMask = bitMask or (if (composer.changed(vIndex)) 32 else 16)
            }
            
            // Skips only when both the scope and the index are known to be unchanged and the
            // composer allows skipping.
            if ((bitMask and 731) != 146 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-632812321, bitMask, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
                }
                
                // For type 0, every element must be a GroupMember and callback must be a
                // GroupInfo, or the casts throw.
                val groupMember = items[vIndex] as GroupMember
                // Every start of a replaceable group must be matched by the end call below on the
                // same path.
                composer.startReplaceableGroup(1602275427)
                
                val surfaceColor = panelBackground(0.95f, composer, 6, 0)
                val surfaceShape = RoundedCornerShape(16.dp)
                val surfaceModifier = Modifier.fillMaxWidth()
                
                Surface(
                    modifier = surfaceModifier,
                    shape = surfaceShape,
                    color = surfaceColor,
                    content = composableLambda(
                        composer,
                        -1116138792,
                        true,
                        GroupRowLambda(groupMember, callback as GroupInfo)
                    )
                )
                composer.endReplaceableGroup()
                
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } else {
            if ((vChanged and 14) == 0) {
                bitMask = bitMask or (if (composer.changed(v1)) 4 else 2)
            }
            if ((vChanged and 112) == 0) {
                bitMask = bitMask or (if (composer.changed(vIndex)) 32 else 16)
            }
            
            if ((bitMask and 731) != 146 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(699646206, bitMask, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:461)")
                }
                
                // For other types, elements must be Uris and callback a (Uri) -> Unit.
                val imageUri = items[vIndex] as Uri
                composer.startReplaceableGroup(-734722802)
                
                // aspectRatio(1f) makes each grid cell square. Crop below fills that square and
                // trims the overflow.
                val imageModifier = ComposeHelpers.withDp(Modifier.aspectRatio(1f), 10)
                    .clickable {
                        (callback as (Uri) -> Unit).invoke(imageUri)
                    }
                
                AsyncImage(
                    model = imageUri,
                    contentDescription = null,
                    modifier = imageModifier,
                    contentScale = ContentScale.Crop
                )
                composer.endReplaceableGroup()
                
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
