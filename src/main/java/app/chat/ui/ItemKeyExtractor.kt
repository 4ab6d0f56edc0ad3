/*
 * Maps a list index to a lazy-list key or content type, with an integer kind choosing how the
 * element is read. Some kinds cast the element and build a string or id from it; the rest only
 * index the list and return null. The items extension below unwraps the result with !! before
 * using it as a key.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import com.jaltator.lxrj.data.Conversation
import com.jaltator.lxrj.data.FriendInfo
import com.jaltator.lxrj.data.FriendReq
import com.jaltator.lxrj.data.GroupInfo
import com.jaltator.lxrj.data.SearchUser

/** Computes a lazy-list key or content type for the item at an index; [kind] selects the list's element type. */
internal class ItemKeyExtractor(
    private val sourceList: List<*>,
    private val kind: Int
) : Function1<Int, Any?> {
    /** The same extractor built with [kind] first, the order the state list builders pass. */
    constructor(kind: Int, sourceList: List<*>) : this(sourceList, kind)

    /**
     * Every branch reads sourceList[idx] first, so an out-of-range index throws even where the
     * result is null, and a wrong element type throws ClassCastException.
     */
    override fun invoke(idx: Int): Any? {
        return when (kind) {
            0 -> {
                // Type and target are joined with a colon, so with string fields "p" and "7" the
                // key is "p:7", and one target under two types stays distinct.
                val conv = sourceList[idx] as Conversation
                conv.type + ":" + conv.target
            }
            1 -> {
                // These kinds suit contentType only: null puts all such rows in one shared type,
                // but would fail the !! in the key-taking items.
                sourceList[idx]
                null
            }
            2 -> {
                sourceList[idx]
                null
            }
            3 -> {
                sourceList[idx]
                null
            }
            4 -> {
                sourceList[idx]
                null
            }
            5 -> {
                sourceList[idx]
                null
            }
            6 -> {
                // Friends are keyed by username, and Compose needs unique keys, so two entries
                // with one username would clash.
                val friend = sourceList[idx] as FriendInfo
                friend.username
            }
            7 -> {
                sourceList[idx]
                null
            }
            8 -> {
                // Incoming and outgoing requests get different prefixes, so request 5 keys as in_5
                // or out_5 and the two kinds cannot collide.
                val req = sourceList[idx] as FriendReq
                "in_" + req.id
            }
            9 -> {
                sourceList[idx]
                null
            }
            10 -> {
                val req = sourceList[idx] as FriendReq
                "out_" + req.id
            }
            11 -> {
                sourceList[idx]
                null
            }
            12 -> {
                val user = sourceList[idx] as SearchUser
                user.username
            }
            13 -> {
                sourceList[idx]
                null
            }
            14 -> {
                sourceList[idx]
                null
            }
            15 -> {
                val group = sourceList[idx] as GroupInfo
                group.id
            }
            16 -> {
                sourceList[idx]
                null
            }
            17 -> {
                sourceList[idx]
                null
            }
            18 -> {
                sourceList[idx]
                null
            }
            19 -> {
                sourceList[idx]
                null
            }
            20 -> {
                sourceList[idx]
                null
            }
            21 -> {
                sourceList[idx]
                null
            }
            22 -> {
                sourceList[idx]
                null
            }
            23 -> {
                sourceList[idx]
                null
            }
            24 -> {
                // Entries are untyped maps; a missing or null url gives the empty string, while a
                // non-String url fails the String? cast.
                val map = sourceList[idx] as Map<*, *>
                val url = map["url"] as String?
                url.orEmpty()
            }
            25 -> {
                sourceList[idx]
                null
            }
            26 -> {
                sourceList[idx]
                null
            }
            27 -> {
                sourceList[idx]
                null
            }
            else -> {
                // Any kind outside 0 to 27, negatives included, takes the same url path as kind
                // 24.
                val map = sourceList[idx] as Map<*, *>
                val url = map["url"] as String?
                url.orEmpty()
            }
        }
    }
}

/** The same lambda group under the name the list builders take content types from. */
internal typealias ListItemContentType = ItemKeyExtractor

/** LazyListScope.items keyed by an [ItemKeyExtractor]: the kinds used as keys never yield null. */
internal fun LazyListScope.items(count: Int, key: ItemKeyExtractor, contentType: (Int) -> Any?, itemContent: @Composable LazyItemScope.(Int) -> Unit) =
    items(count, { key(it)!! }, contentType, itemContent)
