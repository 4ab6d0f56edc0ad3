package app.chat.ui

// Content type lookup for a list item; every item shares the null type.
internal class IndexedAccessor(private val list: List<*>, private val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = when (kind) {
        // The element is still read, so an out-of-range index throws.
        0 -> { (list as List<Any?>)[index]; null }
        else -> { (list as List<Any?>)[index]; null }
    }
}
