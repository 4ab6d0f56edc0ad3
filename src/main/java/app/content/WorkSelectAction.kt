/*
 * Selects a work and starts playing it, but only when a work with the same id is in works;
 * otherwise nothing changes.
 */
package app.content

import com.jaltator.lxrj.data.Endpoints

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.ui.coverUrl
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.Work
import com.jaltator.lxrj.player.AudioPlayer

class WorkSelectAction(
    private val works: MutableState<List<Work>?>,
    private val selectedWork: MutableState<Work?>,
    private val categories: State<List<Category>>,
    private val assetMap: State<Map<String, String>?>
) : (Work) -> Unit {
    override fun invoke(work: Work) {
        if (works.value.orEmpty().any { it.id == work.id }) {
            selectedWork.value = work
            AudioPlayer.play(
                "${Endpoints.host("media")}/app/file/" + work.audio,
                work.id,
                work.nick,
                (work.mainCate + " " + work.subCate).trim(),
                work.coverUrl(categories.value),
                trackFileName(assetMap, work)
            )
        }
    }
}
