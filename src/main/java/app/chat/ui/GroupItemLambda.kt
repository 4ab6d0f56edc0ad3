/*
 * Packs three differently typed callbacks into one class, chosen by mode: mode 0 applies a
 * pinch-zoom and pan to three MutableState<Float> values, mode 1 draws one device row, and any
 * other mode draws one user card. The slots primary, secondary and tertiary hold different objects
 * in each mode, and invoke casts them back. A mismatch between mode and slot contents therefore
 * fails only when invoke runs.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

class GroupItemLambda(
    val primary: Any,
    val secondary: Any,
    val tertiary: Any,
    val mode: Int
) {
    /**
     * Fills the slots in mode-1 order: connectedDevice into primary, devices into secondary and
     * the scope into tertiary.
     */
    constructor(
        devices: List<*>,
        coroutineScope: CoroutineScope,
        connectedDevice: MutableState<*>
    ) : this(connectedDevice, devices, coroutineScope, 1)

    // Mode 0 receives a transform gesture (centroid, pan, zoom, rotation);
    // the other modes render one lazy list item (item scope, index).
    @Composable
    fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        when (mode) {
            0 -> {
                val pan = second as Offset
                val zoom = (third as Number).toFloat()
                val scale = primary as MutableState<Float>
                // Zoom multiplies the current scale and is clamped to 1..5: 4.0 times 1.5 gives
                // 6.0, which is stored as 5.0, and 1.0 times 0.5 stays at 1.0.
                scale.value = (scale.value * zoom).coerceIn(1.0f, 5.0f)
                val offsetY = tertiary as MutableState<Float>
                val offsetX = secondary as MutableState<Float>
                // Panning only moves the view while zoomed in; back at scale 1 both offsets return
                // to 0, so the content recenters.
                if (scale.value > 1.0f) {
                    offsetX.value = offsetX.value + pan.x
                    offsetY.value = offsetY.value + pan.y
                } else {
                    offsetX.value = 0.0f
                    offsetY.value = 0.0f
                }
            }
            1 -> {
                val devices = secondary as List<Map<String, Any?>>
                // second is the item index; an index outside devices throws, and the item scope in
                // first is not used.
                val item = devices[(second as Number).toInt()]
                val connectedDevice = primary as MutableState<Any?>
                val coroutineScope = tertiary as CoroutineScope
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = AppTheme.panelBackground(0.95f)
                ) {
                    DeviceRow(
                        deviceInfo = item as Map<String, Any>,
                        actionState = connectedDevice as MutableState<Boolean>,
                        scope = coroutineScope
                    )
                }
            }
            else -> {
                // Reached for every mode other than 0 and 1, such as the mode 2 that GroupItem
                // uses.
                val items = primary as List<Map<String, Any?>>
                val item = items[(second as Number).toInt()]
                val coroutineScope = secondary as CoroutineScope
                val context = tertiary as Context
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = AppTheme.panelBackground(0.95f)
                ) {
                    UserCardRow(
                        user = item as Map<String, Any>,
                        scope = coroutineScope,
                        context = context
                    )
                }
            }
        }
    }
}

/** Row [index] of [items] drawn by the user-card branch (mode 2) of [GroupItemLambda]. */
@Composable
internal fun GroupItem(items: List<Map<String, Any>>, index: Int, scope: CoroutineScope, context: Context) =
    GroupItemLambda(items, scope, context, 2).invoke(null, index, null, null)
