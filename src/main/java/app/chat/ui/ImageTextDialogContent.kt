/*
 * Builds the body of a titled dialog: a header row, at most one media area, an optional message,
 * an optional version line and an optional checkbox row with a button. A non-empty videoUrl wins
 * over imageUrl, and either name is appended to the "app-files" host under /app/file/. The video
 * area keeps its file, loading flag and height in remembered state, which VideoFileLoader is given
 * and the AndroidView update callback receives. onConfirm and onDismiss reach that button only
 * through ContextActionLambda, together with the checkbox state.
 */
package app.chat.ui

import com.jaltator.lxrj.data.Endpoints

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import android.widget.VideoView
import java.io.File

/**
 * This suppression covers the unchecked casts of the state holders passed to MediaPickerCallback
 * below.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ImageTextDialogContent(videoUrl: String, imageUrl: String, message: String, versionName: String?, showDontRemindOption: Boolean, title: String, onDismiss: () -> Unit, onConfirm: (Boolean) -> Unit) {

    Column(modifier = Modifier.padding(20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.width(4.dp).height(18.dp).clip(RoundedCornerShape(2.dp)).background(
                color = AppTheme.secondaryColor
            ))
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = title, color = AppTheme.onSurfaceColor, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            // The weighted spacer takes all leftover row width, so the next text sits at the right
            // edge whatever the title length.
            Spacer(modifier = Modifier.weight(1f))
            // remember keyed on onDismiss keeps one click lambda across recompositions and builds
            // a new one only when the caller passes a different onDismiss.
            Text(text = "\u2715", color = AppTheme.outlineColor, fontSize = 16.sp, modifier = Modifier.clickable(onClick = remember(onDismiss) {
                { onDismiss() }
            }))
        }
        Spacer(modifier = Modifier.height(14.dp))
        // Video is checked first: with videoUrl "a" and imageUrl "b", only the video area is
        // composed.
        if (videoUrl.isNotEmpty()) {
            val context = LocalContext.current
            // Starts at 240.dp; the Box below reads it, so a new value written here resizes the
            // video area on the next recomposition.
            val videoHeight = remember { mutableStateOf(240.dp) }
            val videoFile = remember { mutableStateOf<File?>(null) }
            val isLoading = remember { mutableStateOf(false) }
            val videoFileUrl = "${Endpoints.host("app-files")}/app/file/$videoUrl"
            // Keyed on the full URL, the effect runs VideoFileLoader once per URL, restarts when
            // the URL changes and is cancelled when this branch leaves composition.
            LaunchedEffect(videoFileUrl) {
                VideoFileLoader(videoFileUrl, videoFile, isLoading)
            }

            Box(modifier = Modifier
                .fillMaxWidth()
                .height(videoHeight.value)
                .clip(RoundedCornerShape(18.dp))) {
                // factory builds the view once; update runs after that and again whenever state it
                // reads changes.
                AndroidView(factory = { DispatchLambda(it, 0)(null) as VideoView }, modifier = Modifier.fillMaxSize(), update = { MediaPickerCallback(videoFile as MutableState<Any?>, context, videoHeight as MutableState<String>)(it) })
                // Drawn after the AndroidView in the same Box, this overlay covers the video while
                // no file is set: a spinner while isLoading is true, otherwise a fixed text.
                if (videoFile.value == null) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        if (isLoading.value) CircularProgressIndicator(modifier = Modifier.size(28.dp), color = AppTheme.secondaryColor, strokeWidth = 2.dp)
                        else Text(text = "\u89C6\u9891\u52A0\u8F7D\u5931\u8D25", color = AppTheme.outlineColor, fontSize = 12.sp)
                    }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
        } else if (imageUrl.isNotEmpty()) {
            // The image fills the width with height capped at 280.dp, so with Crop a taller scaled
            // image is trimmed rather than squeezed.
            AsyncImage(
                model = "${Endpoints.host("app-files")}/app/file/$imageUrl", contentDescription = null,
                modifier = Modifier.fillMaxWidth().heightIn(max = 280.dp).clip(RoundedCornerShape(18.dp)),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
        // An empty message adds neither text nor spacing.
        if (message.isNotEmpty()) Text(text = message, color = AppTheme.textColor, fontSize = 14.sp, lineHeight = 22.sp)
        // A null versionName skips both the spacer and the version text.
        versionName?.let {
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = "\u7248\u672C v$it", color = AppTheme.outlineColor, fontSize = 11.sp, modifier = Modifier.align(Alignment.CenterHorizontally))
        }
        if (showDontRemindOption) {
            Spacer(modifier = Modifier.height(12.dp))
            // This state lives inside the if branch, so hiding and showing the option again resets
            // the checkbox to unchecked.
            val dontRemind = remember { mutableStateOf(false) }
            Row(modifier = Modifier.align(Alignment.End), verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = dontRemind.value, onCheckedChange = { dontRemind.value = it }, colors = CheckboxDefaults.colors(checkedColor = AppTheme.secondaryColor))
                Text(text = "\u4E0D\u518D\u63D0\u9192", color = AppTheme.outlineColor, fontSize = 12.sp)
                Spacer(modifier = Modifier.width(8.dp))
                // Keyed on both callbacks, the handler from ContextActionLambda is reused until
                // either callback changes.
                TextButton(onClick = remember(onConfirm, onDismiss) {
                    ContextActionLambda(4, dontRemind, onConfirm, onDismiss)
                }, content = GotItButton
                )
            }
        }
    }
}
