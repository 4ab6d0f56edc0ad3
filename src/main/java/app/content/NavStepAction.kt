/*
 * Moves one step through the works: type 0 calls prev and any other type calls next, both given
 * the same categories, playlist, current-work and asset-map states.
 */
package app.content

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.Work

class NavStepAction(
    private val type: Int,
    private val categories: State<List<Category>>,
    private val playlist: MutableState<List<Work>?>,
    private val currentWork: MutableState<Work?>,
    private val assetMap: MutableState<Map<String, String>?>
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> prev(categories, playlist, currentWork, assetMap)
            else -> next(categories, playlist, currentWork, assetMap)
        }
    }
}
