/*
 * Shows one image as a full-screen black preview with three buttons along the bottom: close, an
 * app event action and send. The composable keeps no state of its own. Each button handler
 * receives the caller's states, scope, launcher and context, so every change a button makes lands
 * in state that the caller owns.
 */
package app.chat.ui

import android.content.Context
import android.net.Uri
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.content.AppEventAction
import coil.compose.AsyncImage
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ImagePreviewOverlay(
    imageUri: Uri,
    selectedState: MutableState<Boolean>,
    launcher: ActivityResultLauncher<Intent>,
    menuState: MutableState<Boolean>,
    scope: CoroutineScope,
    loadingState: MutableState<Boolean>,
    conversation: Conversation,
    enabled: Boolean,
    pendingState: MutableState<Boolean>,
    context: Context,
    resultState: MutableState<Boolean>
) {
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // ContentScale.Fit keeps the whole image visible inside 20 dp of padding, leaving black
        // bars rather than cropping.
        AsyncImage(imageUri, null, Modifier.fillMaxSize().padding(20.dp), contentScale=ContentScale.Fit)
        // The row is aligned to the box's bottom centre, so it draws over the image with 20 dp
        // between buttons.
        Row(modifier=Modifier.align(Alignment.BottomCenter).padding(bottom=30.dp), horizontalArrangement= Arrangement.spacedBy(20.dp), verticalAlignment=Alignment.Top) {
            // remember with no keys builds this handler once while the overlay stays in
            // composition, so it stays bound to the selectedState first passed in.
            TextButton(onClick=remember { StateResetter(27, selectedState as MutableState<Boolean?>) }, content=ChatStrings.closePreviewButtonContent)
            TextButton(onClick=AppEventAction(imageUri, launcher, selectedState, menuState, 5), content=ChatStrings.launchButtonContent)
            // This handler is rebuilt on every recomposition, so it always captures the current
            // enabled flag, conversation and image.
            TextButton(onClick=SendActionHandler(scope, selectedState as MutableState<String?>, loadingState as MutableState<Boolean?>, conversation, enabled, pendingState as MutableState<Uri?>, context, imageUri, resultState as MutableState<Boolean?>), content=ChatStrings.sendImageButtonContent)
        }
    }
}
