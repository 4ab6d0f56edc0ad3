/*
 * Wraps a no-argument callback as a function object. Every variant value, including any outside 0
 * to 12, runs the same wrapped action.
 */
package app.content

class SwitchingAction(
    private val variant: Int,
    private val action: () -> Unit,
) : () -> Unit {
    constructor() : this(1, AppConstants.defaultAction)

    override fun invoke() = when (variant) {
        0 -> action()
        1 -> action()
        2 -> action()
        3 -> action()
        4 -> action()
        5 -> action()
        6 -> action()
        7 -> action()
        8 -> action()
        9 -> action()
        10 -> action()
        11 -> action()
        12 -> action()
        else -> action()
    }
}
