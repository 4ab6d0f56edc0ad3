/*
 * Gives fileState a local video file, taking a cached copy at once and otherwise raising
 * loadingState while VideoCache fetches it.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.VideoCache
import java.io.File

internal suspend fun VideoFileLoader(
    url: String,
    fileState: MutableState<File?>,
    loadingState: MutableState<Boolean>
) {
    VideoCache.local(url)?.let {
        fileState.value = it
        return
    }
    loadingState.value = true
    fileState.value = VideoCache.ensure(url)
    loadingState.value = false
}
