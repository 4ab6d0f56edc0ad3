package app.content

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Click handler that starts an announcement check. Only caseIndex 0 passes false as the last
 * argument; every other index passes true.
 */
class ReloadAction(
    private val scope: CoroutineScope,
    private val busyState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
    private val dialogState: MutableState<Boolean>,
    private val lastState: MutableState<Any?>,
    private val resultState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val progressState: MutableState<Boolean>,
    private val context: Context,
    private val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        launchAnnounceCheck(
            scope,
            busyState,
            pendingState,
            dialogState,
            lastState,
            resultState,
            errorState,
            progressState,
            context,
            caseIndex != 0,
        )
    }
}
