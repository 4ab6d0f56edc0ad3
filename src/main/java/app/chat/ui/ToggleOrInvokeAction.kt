package app.chat.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Either stores the inverse of [flag] under [msgId] in [showDetail] (mode 0),
 * or runs [onReceipt] when [flag] is set and [onDetail] otherwise (mode 1).
 */
class ToggleOrInvokeAction private constructor(
    private val mode: Int,
    private val flag: Boolean,
    private val showDetail: SnapshotStateMap<String, Boolean>?,
    private val msgId: String?,
    private val onReceipt: (() -> Unit)?,
    private val onDetail: (() -> Unit)?
) : () -> Unit {

    constructor(onReceipt: () -> Unit, onDetail: () -> Unit, hasReceipt: Boolean) :
        this(1, hasReceipt, null, null, onReceipt, onDetail)

    constructor(showDetail: SnapshotStateMap<String, Boolean>, msgId: String, expanded: Boolean) :
        this(0, expanded, showDetail, msgId, null, null)

    /**
     * Each public constructor fills exactly the fields its mode reads, so the non-null assertions
     * below hold.
     */
    override fun invoke() {
        when (mode) {
            // Stores the inverse of the given state, so expanded = true collapses the entry.
            0 -> showDetail!![msgId!!] = !flag
            else -> (if (flag) onReceipt else onDetail)!!.invoke()
        }
    }
}
