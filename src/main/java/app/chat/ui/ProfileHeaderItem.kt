/*
 * Renders the header row of a lazy list, showing a profile summary when loggedIn is true and a
 * sign-in prompt otherwise. The whole row is one click target whose handler is picked by the same
 * flag, so onProfileClick fires only when signed in and onLoginClick only when not. Both branches
 * use the same 56 dp circle, 14 dp gap and weighted text column, so the row keeps its layout in
 * either state.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ui.ThemeColors.onSurfaceColor
import app.chat.ui.ThemeColors.outlineColor
import app.chat.ui.ThemeColors.secondaryColor
import app.chat.ui.ThemeColors.tertiaryColor
import coil.compose.AsyncImage

/**
 * As an extension on LazyItemScope, it can only be called from inside a lazy list item block.
 */
@Composable
internal fun LazyItemScope.ProfileHeaderItem(
    loggedIn: Boolean, onProfileClick: () -> Unit, onLoginClick: () -> Unit,
    avatarUrl: String, userNickname: String
) {
    // The padding comes before clickable, so the 16 dp and 14 dp margins sit outside the tap area
    // and its ripple.
    Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp)
        .clickable(onClick = if (loggedIn) onProfileClick else onLoginClick),
        verticalAlignment = Alignment.CenterVertically) {
        if (loggedIn) {
            // An empty URL falls back to a gradient circle with the nickname's first letter, so
            // the avatar slot is never blank.
            if (avatarUrl.isNotEmpty()) {
                // The 99 dp corner radius is larger than half of 56 dp, and Compose scales corners
                // down to fit, so the image is cropped to a full circle.
                AsyncImage(
                    model = avatarUrl, contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(56.dp).clip(RoundedCornerShape(99.dp))
                )
            } else {
                Box(
                    modifier = Modifier.size(56.dp).clip(RoundedCornerShape(99.dp))
                        .background(Brush.horizontalGradient(listOf(secondaryColor, Color(0xFFFF4D8D)))),
                    contentAlignment = Alignment.Center
                ) {
                    // For "alice" this shows "A"; an empty nickname gives an empty string, which
                    // leaves the circle without a letter.
                    Text(
                        text = userNickname.take(1).uppercase(),
                        color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold
                    )
                }
            }
            Spacer(Modifier.width(14.dp))
            // The 1f weight lets the text column take the leftover width, which pushes the chevron
            // to the row's end.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                Text(text = userNickname, color = onSurfaceColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text(
                    "点击查看个人资料", modifier = Modifier.padding(top = 3.dp),
                    color = outlineColor, fontSize = 11.sp
                )
            }
            Icon(
                Icons.Default.ChevronRight, null, modifier = Modifier.size(20.dp),
                tint = outlineColor
            )
        } else {
            // This placeholder has the same size and clip as the avatar, so the text starts at the
            // same offset in both states.
            Box(
                modifier = Modifier.size(56.dp).clip(RoundedCornerShape(99.dp)).background(tertiaryColor),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Person, null, Modifier.size(28.dp), tint = secondaryColor)
            }
            Spacer(Modifier.width(14.dp))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                Text("未登录", color = onSurfaceColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text(
                    "点击登录，开启聊天功能", modifier = Modifier.padding(top = 3.dp),
                    color = outlineColor, fontSize = 11.sp
                )
            }
            // This pill has no click handler of its own; taps on it reach the row's onLoginClick.
            Box(
                modifier = Modifier.clip(RoundedCornerShape(99.dp))
                    .background(Brush.horizontalGradient(listOf(secondaryColor, Color(0xFFFF4D8D))))
                    .padding(horizontal = 16.dp, vertical = 7.dp)
            ) { Text("登录", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
        }
    }
}
