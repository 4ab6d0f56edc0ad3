/*
 * A do-nothing action. Its five shared instances differ only in variant, which invoke never reads.
 */
package app.chat.ui

class NoOpAction(private val variant: Int) : () -> Unit {

    companion object {
        val noOpZero = NoOpAction(0)
        val noOpOne = NoOpAction(1)
        val noOpTwo = NoOpAction(2)
        val noOpThree = NoOpAction(3)
        val noOpFour = NoOpAction(4)
    }

    override fun invoke() {}
}
