/*
 * Renders one cell of a lazy list, choosing by a kind code among a friend-request card, a moment
 * card and an app row, each wrapped in a rounded translucent panel. A single primary constructor
 * holds the items, a context value and three states. The two public constructors fill it: one
 * builds app rows from an Android Context, and the other takes a coroutine scope and an explicit
 * kind. On each call the second argument is read as an index into the items, and the three states
 * are cast to the types the chosen card expects.
 */
package app.chat.ui

import android.content.Context

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.content.DownloadState
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.FriendReq

import kotlinx.coroutines.CoroutineScope

/**
 * The context field is typed Any because it holds a CoroutineScope for kinds 0 and 1 and an
 * Android Context for kind 2. Each branch casts it back, so a mismatched context throws
 * ClassCastException.
 */
class GridItemContentLambda private constructor(
    private val kind: Int,
    private val items: List<Any?>,
    private val context: Any,
    private val selectedState: MutableState<Any?>,
    private val dialogState: MutableState<Any?>,
    private val uiState: State<Any?>,
): @Composable (Any?, Any?) -> Unit {
    // App grid items always use kind 2
    constructor(
        items: List<Any?>,
        context: Context,
        selectedState: MutableState<Any?>,
        uiState: State<Any?>,
        dialogState: MutableState<Any?>,
    ) : this(2, items, context, selectedState, dialogState, uiState)

    /**
     * Takes dialogState before uiState, the reverse of the app-row constructor. Both map onto the
     * same primary fields by name, so only the order at call sites differs.
     */
    constructor(
        items: List<Any?>,
        scope: CoroutineScope,
        selectedState: MutableState<Any?>,
        dialogState: MutableState<Any?>,
        uiState: MutableState<Any?>,
        kind: Int,
    ) : this(kind, items, scope, selectedState, dialogState, uiState)

    @Composable
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ) {
        // Kind 2 is the else branch, so any kind other than 0 or 1 renders an app row.
        when (kind) {
            // The first argument is ignored, and the second must be an Int index within items. For
            // example, 3 selects items[3], and anything else throws at the cast or the lookup.
            0 -> { val index = p2 as Int
                    val item = items[index] as FriendReq
                    // Friend requests and moments share a 16dp corner at 95% panel alpha, while
                    // app rows use an 18dp corner.
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = AppTheme.panelBackground(alpha = 0.95f),
                    ) {
                        // For friend requests, the states become accept, reject and busy, taken in
                        // the order selectedState, dialogState, uiState.
                        FriendRequestCard(
                            friendReq = item,
                            scope = context as CoroutineScope,
                            acceptState = selectedState,
                            rejectState = dialogState,
                            busyState = uiState as MutableState<Any?>,
                        )
                    }
                }
            1 -> { val index = p2 as Int
                    // Each moment is handled as a string-keyed map, and this cast is unchecked, so
                    // a wrong key or value type shows up only when the card reads it.
                    val item = items[index] as Map<String, Any?>
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = AppTheme.panelBackground(alpha = 0.95f),
                    ) {
                        // For moments, the like and reply-input states are treated as Boolean
                        // states and uiState as the comment state. These generic casts are
                        // unchecked, so a wrong value type fails only when read.
                        MomentCard(
                            moment = item,
                            scope = context as CoroutineScope,
                            likeState = selectedState as MutableState<Boolean>,
                            replyInputState = dialogState as MutableState<Boolean>,
                            commentState = uiState as MutableState<Any?>,
                        )
                    }
                }
            else -> { val index = p2 as Int
                    val item = items[index] as AppItem
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(18.dp),
                        color = AppTheme.panelBackground(alpha = 0.95f),
                    ) {
                        // By position: selectedState is the pending download id, uiState the download
                        // state, dialogState the item waiting to install.
                        AppItemRow(
                            item = item,
                            context = context as Context,
                            downloadingId = selectedState as MutableState<Int?>,
                            downloadState = uiState as State<DownloadState>,
                            pendingInstall = dialogState as MutableState<AppItem?>,
                        )()
                    }
                }
        }
    }
}

/** [GridItemContentLambda]'s friend-request (kind 0) and moment (kind 1) cells, given the states as the list builders hold them. */
@Suppress("UNCHECKED_CAST")
internal fun LazyItemContent2(items: List<*>, scope: CoroutineScope, selectedState: MutableState<*>, dialogState: MutableState<*>, uiState: MutableState<*>, kind: Int) =
    GridItemContentLambda(items as List<Any?>, scope, selectedState as MutableState<Any?>, dialogState as MutableState<Any?>, uiState as MutableState<Any?>, kind)
