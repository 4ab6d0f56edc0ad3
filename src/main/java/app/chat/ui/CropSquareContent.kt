/*
 * Shows a full-screen black crop screen: the avatar bitmap, a crop overlay, a hint caption, and
 * cancel and confirm buttons. The bitmap is sized from precomputed pixel dimensions. Its offset
 * and scale states go to both the graphics-layer transformer and the gesture block, and the
 * confirm action receives some of them too. The box writes its measured size into the two
 * container states, and the overlay drawer and the confirm action read those states. Confirm hands
 * the crop geometry, the bitmap holder and the counters to AvatarCropButtonAction together with
 * onConfirm and onDismiss.
 */
package app.chat.ui

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun CropSquareContent(
    containerWidth: MutableIntState,
    containerHeight: MutableIntState,
    density: Density,
    sourceUri: Uri,
    canvasWidth: Float,
    canvasHeight: Float,
    cropSize: Float,
    cropLeft: Float,
    cropTop: Float,
    avatarBitmap: MutableState<Bitmap?>,
    imageScreenWidth: Float,
    imageScreenHeight: Float,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
    scale: MutableFloatState,
    errorTick: MutableIntState,
    dialogKey: MutableIntState,
    onConfirm: (Bitmap) -> Unit,
    onDismiss: () -> Unit
) {
    // The size is written back every time the layout size changes, so these caller-owned states
    // hold this box's size only after its first layout pass.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .onSizeChanged { size ->
                containerWidth.intValue = size.width
                containerHeight.intValue = size.height
            },
        contentAlignment = Alignment.Center
    ) {
        // Reading the state value here makes the box recompose when a bitmap arrives. While it is
        // null, only the overlay, the caption and the buttons are drawn.
        val bitmap = avatarBitmap.value
        if (bitmap != null) {
            // Pixel sizes are converted to dp through the given density, so the on-screen size
            // stays equal to the pixel value the crop math uses. For example, 1080 px at density 3
            // becomes 360.dp.
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .size(
                        width = with(density) { imageScreenWidth.toDp() },
                        height = with(density) { imageScreenHeight.toDp() }
                    )
                    .graphicsLayer(AvatarEditTransformer(offsetX, offsetY, scale))
                    // Gesture handling restarts when the source image or these counters change
                    .pointerInput(
                        sourceUri,
                        errorTick.intValue,
                        dialogKey.intValue,
                        block = AvatarGestureTransformer(offsetX, offsetY, scale, imageScreenWidth, imageScreenHeight, cropSize)
                    )
            )
        }
        // It is declared after the image, so in Box order the overlay is drawn on top of it.
        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = AvatarCropOverlayDrawer(cropSize, cropLeft, cropTop, containerWidth, containerHeight)
        )
        // The caption says to drag the image to reposition it and pinch with two fingers to zoom.
        Text(
            text = "拖动图片调整位置，双指缩放",
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 42.dp),
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 14.sp
        )
        // The two round buttons sit 70.dp apart, 34.dp above the bottom edge.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 34.dp),
            horizontalArrangement = Arrangement.spacedBy(70.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Cancel calls onDismiss directly and leaves the offset, scale and bitmap states
            // untouched.
            TextButton(onClick = onDismiss) {
                Box(
                    modifier = Modifier.size(54.dp).background(Color.White.copy(alpha = 0.15f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text("取消", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                }
            }
            // The float crop values are copied into the action at composition. The state objects
            // are passed as references, so the action sees their values at click time.
            TextButton(onClick = AvatarCropButtonAction(cropSize, canvasWidth, canvasHeight, cropLeft, cropTop, onConfirm, onDismiss, avatarBitmap, containerWidth, offsetY, containerHeight, scale, errorTick, dialogKey)) {
                Box(
                    modifier = Modifier.size(54.dp).background(MaterialTheme.colorScheme.primary, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text("完成", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
