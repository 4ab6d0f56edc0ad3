package app.chat.ui

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.content.ComposeHelpers
import coil.compose.AsyncImage
import com.jaltator.lxrj.data.GroupInfo
import com.jaltator.lxrj.data.GroupMember

/** Item content for lazy lists: type 0 renders group member rows, other types render image grid cells */
class LazyItemContent(
    val items: List<*>,
    val callback: Any,
    val type: Int
) : @Composable (Any?, Int) -> Unit {
    
    /**
     * The parameters are the item scope and the item index.
     */
    @Composable
    override fun invoke(p1: Any?, p2: Int) {
        // vIndex must be within items, or the lookup below throws.
        val vIndex = p2
        if (type == 0) {
            // For type 0, every element must be a GroupMember and callback must be a
            // GroupInfo, or the casts throw.
            val groupMember = items[vIndex] as GroupMember
            val surfaceColor = AppTheme.panelBackground(0.95f)
            val surfaceShape = RoundedCornerShape(16.dp)
            val surfaceModifier = Modifier.fillMaxWidth()
            
            Surface(
                modifier = surfaceModifier,
                shape = surfaceShape,
                color = surfaceColor,
            ) {
                GroupRowLambda(groupMember, callback as GroupInfo)
            }
        } else {
            // For other types, elements must be Uris and callback a (Uri) -> Unit.
            val imageUri = items[vIndex] as Uri
            // aspectRatio(1f) makes each grid cell square. Crop below fills that square and
            // trims the overflow.
            val imageModifier = ComposeHelpers.roundedClip(Modifier.aspectRatio(1f), 10)
                .clickable {
                    (callback as (Uri) -> Unit).invoke(imageUri)
                }
            
            AsyncImage(
                model = imageUri,
                contentDescription = null,
                modifier = imageModifier,
                contentScale = ContentScale.Crop
            )
        }
    }
}

/** The member row of a group's page ([GroupMemberRow]) under the name LazyItemContent draws it by. */
@Composable
internal fun GroupRowLambda(member: GroupMember, group: GroupInfo) = GroupMemberRow(member, group)

/** The picture cells (type 1) under the name FriendsGridContent builds them by. */
internal typealias ListItemLambda = LazyItemContent
