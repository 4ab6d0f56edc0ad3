/*
 * Moves one step through the works: type 0 calls prev and any other type calls next, both given
 * the same screen, works, selected and index states.
 */
package app.content

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.Work

class NavStepAction(
    private val type: Int,
    private val screen: MutableState<NavItem>,
    private val works: MutableState<List<Work>>,
    private val selected: MutableState<Work?>,
    private val index: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> prev(screen, works, selected, index)
            else -> next(screen, works, selected, index)
        }
    }
}
