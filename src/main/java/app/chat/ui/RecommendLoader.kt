/*
 * Suspends to fetch recommended users, stores them and only then clears loadingState. If the fetch
 * throws, neither state changes.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.getRecommend as recommendedUsers

internal class RecommendLoader(private val recommendState: MutableState<List<*>>, private val loadingState: MutableState<Boolean>) {

   suspend operator fun invoke() {
      val rec = ChatClient.recommendedUsers()
      recommendState.value = rec
      loadingState.value = false
   }
}
