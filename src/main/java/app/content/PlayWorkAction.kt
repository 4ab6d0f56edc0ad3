/*
 * Handles a tap on a work by choosing among three paths. When the "auto_enter_playpage" preference
 * is on, it plays the work and opens the player. When the site's daily popup is enabled, it reuses
 * today's saved choice or defers to the popup. Otherwise it plays and opens the player. Every
 * playing path sets workState and listState before calling AudioPlayer.play with the same
 * arguments. The deferred path only stores the work and list in the pending states, so the popup's
 * handler can act on them later.
 */
package app.content

import com.jaltator.lxrj.data.Endpoints

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.ui.coverUrl
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work
import com.jaltator.lxrj.player.AudioPlayer

class PlayWorkAction(
    private val context: Context,
    private val todayKey: String,
    private val workState: MutableState<Work?>,
    private val listState: MutableState<List<Work>?>,
    private val categoriesState: State<List<Category>>,
    private val assetMapState: MutableState<Any?>,
    private val showPlayerState: MutableState<Boolean>,
    private val siteConfigState: State<SiteConfig>,
    private val pendingWorkState: MutableState<Work?>,
    private val pendingListState: MutableState<List<Work>?>,
    private val popupState: MutableState<Boolean>,
) : (Work, List<Work>) -> Unit {
    override fun invoke(work: Work, list: List<Work>) {
        val preferences = context.getSharedPreferences("player_pref", Context.MODE_PRIVATE)
        // Only the exact string "1" turns on auto-enter; a missing value reads as "" and falls
        // through.
        if (preferences.getString("auto_enter_playpage", "") == "1") {
            workState.value = work
            listState.value = list
            // The track URL is the files host, then "/app/file/", then work.audio.
            AudioPlayer.play(
                "${Endpoints.host("files")}/app/file/" + work.audio,
                work.id,
                work.nick,
                (work.mainCate + " " + work.subCate).trim(),
                coverUrl(work, categoriesState.value),
                trackFileName(assetMapState, work),
            )
            setBooleanState(showPlayerState, true)
        } else if (siteConfigState.value.dailyPlayPopup) {
            // The elvis operator turns a null stored value into "", so the date comparison below
            // never sees null.
            val lastDate = preferences.getString("choice_date", "") ?: ""
            val lastChoice = preferences.getString("choice", "") ?: ""
            // A choice saved with today's key is reused: the work plays, and the player page opens
            // only if the choice was "enter". A different date or an empty choice shows the
            // popup.
            if (todayKey == lastDate && lastChoice.length > 0) {
                workState.value = work
                listState.value = list
                AudioPlayer.play(
                    "${Endpoints.host("files")}/app/file/" + work.audio,
                    work.id,
                    work.nick,
                    (work.mainCate + " " + work.subCate).trim(),
                    coverUrl(work, categoriesState.value),
                    trackFileName(assetMapState, work),
                )
                // A saved choice of "enter" opens the player page; any other non-empty choice
                // plays without opening it.
                setBooleanState(showPlayerState, lastChoice == "enter")
            } else {
                // Nothing plays on this path; the work and list wait in the pending states while
                // the popup is shown.
                pendingWorkState.value = work
                pendingListState.value = list
                popupState.value = true
            }
        } else {
            workState.value = work
            listState.value = list
            AudioPlayer.play(
                "${Endpoints.host("files")}/app/file/" + work.audio,
                work.id,
                work.nick,
                (work.mainCate + " " + work.subCate).trim(),
                coverUrl(work, categoriesState.value),
                trackFileName(assetMapState, work),
            )
            setBooleanState(showPlayerState, true)
        }
    }
}
