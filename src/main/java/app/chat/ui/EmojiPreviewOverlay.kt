package app.chat.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope

/** Emoji screen content with a full-screen image preview overlay and a save button */
class EmojiPreviewOverlay(
    val context: Context,
    val emojiListState: MutableState<List<EmojiItem>?>,
    val selectedIndexState: MutableState<Int>,
    val nameState: MutableState<String>,
    val favoritesState: MutableState<String?>,
    val previewUrlState: MutableState<String?>,
    val scope: CoroutineScope,
) : Function3<PaddingValues, Composer, Int, Unit> {

    /**
     * Content lambda for the emoji screen: draws the screen body, then a full-screen preview
     * whenever previewUrlState holds a URL.
     */
    override fun invoke(paddingValues: PaddingValues, composer: Composer, changed: Int) {
        val localComposer = composer
        val dirtyBits = changed
        // Mask 14 holds the three change bits for paddingValues. When the caller leaves them
        // unset, the composer is asked directly: 4 means changed, 2 means the same.
        val effectiveDirtyBits = if ((dirtyBits and 14) == 0) {
            dirtyBits or (if (localComposer.changed(paddingValues)) 4 else 2)
        } else {
            dirtyBits
        }

        // Skips only when paddingValues is known to be unchanged and the composer allows skipping.
        // Any forced or uncertain state recomposes.
        if ((effectiveDirtyBits and 91) != 18 || !localComposer.skipping) {
            // traceEventStart and traceEventEnd must pair. Both are guarded by the same check so a
            // trace never sees an unmatched event.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1106163673,
                    effectiveDirtyBits, -1,
                    "com.jaltator.lxrj.ui.EmojiScreen.<anonymous> (Screens.kt:610)"
                )
            }
            
            // The screen body is always emitted. The overlay below is only added on top of it when
            // a preview URL is set.
            GlassBackground(
                composableLambda(
                    localComposer,
                    -1682510970,
                    true,
                    EmojiScreenContent(
                        paddingValues,
                        emojiListState,
                        selectedIndexState,
                        nameState,
                        scope,
                        favoritesState,
                        previewUrlState
                    )
                ),
                localComposer,
                6
            )

            // Preview Overlay
            if (previewUrlState.value != null) {
                // The clickable sits on the whole dimmed layer, so a tap anywhere outside the two
                // buttons dismisses the preview, including a tap on the image. Setting the URL to
                // null removes the overlay on the next recomposition.
                val previewModifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.9f))
                    .clickable(onClick = remember { { previewUrlState.value = null } })

                // TopStart only affects the top bar. The image fills the box itself.
                Box(modifier = previewModifier, contentAlignment = Alignment.TopStart) {
                    // Fit keeps the whole image visible inside the screen. previewUrlState.value
                    // is read again here, so the shown image always follows the current state.
                    AsyncImage(
                        model = previewUrlState.value,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )

                    // Top Bar in Preview
                    val topBarModifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .padding(16.dp)

                    // SpaceBetween puts close at the left edge and save at the right edge.
                    // statusBarsPadding keeps both buttons below the status bar.
                    Row(
                        modifier = topBarModifier,
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Close button
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .clip(CircleShape)
                                .background(Color.White.copy(alpha = 0.2f))
                                .clickable(onClick = remember { { previewUrlState.value = null } }),
                            contentAlignment = Alignment.Center
                        ) {
                            Text("✕", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        }

                        // Save button
                        Box(
                            modifier = Modifier
                                .height(40.dp)
                                .padding(horizontal = 16.dp)
                                .clip(CircleShape)
                                .background(secondaryColor())
                                .clickable(
                                    onClick = ScopedStateAction(
                                        scope,
                                        previewUrlState,
                                        context,
                                        2
                                    )
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "保存",
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed, so the output from the previous composition is kept as is.
            localComposer.skipToGroupEnd()
        }
    }
}
