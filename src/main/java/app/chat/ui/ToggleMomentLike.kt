/*
 * Flips a moment's like by its id, then reloads every moment into the state.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

internal suspend fun toggleMomentLike(params: Map<String, Any?>, momentsState: MutableState<List<MomentSummary>>) {
        // Only a Boolean true counts as liked; a null or non-numeric id makes toInt throw.
        if (params["liked"] == true) ChatClient.unlikeMoment(params["id"].toString().toInt()) else ChatClient.likeMoment(params["id"].toString().toInt())
        momentsState.value = ChatClient.getMoments()
    }
