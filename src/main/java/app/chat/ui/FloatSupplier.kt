/*
 * Wraps a fixed Float so it can be used as a () -> Float.
 */
package app.chat.ui

class FloatSupplier(private val value: Float) : () -> Float {
    override fun invoke(): Float {
        return value
    }
}
