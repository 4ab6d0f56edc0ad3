/*
 * Draws one settings row for deleting the account: a warning icon, a title with a subtitle, and a
 * chevron at the end. Tapping sets the shared showDeleteConfirm flag to true, and the caller
 * watches that flag to show a confirmation. The row never clears the flag itself.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.chevronRightIcon

@Composable
fun DeleteAccountRow(showDeleteConfirm: MutableState<Boolean>) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so it is decorative, and it uses the same tint as
        // the title.
        Icon(
            Icons.Default.DeleteForever, null, Modifier.size(22.dp),
            tint = Color(0xFFE53935)
        )
        Spacer(Modifier.width(14.dp))
        // Weight 1f makes the text column fill the leftover width, which pushes the chevron to the
        // right edge. Only this column takes clicks, so taps on either icon do nothing.
        Column(
            Modifier.weight(1f).clickable { showDeleteConfirm.value = true },
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                "注销账号", color = Color(0xFFE53935), fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
            Text(
                "永久删除账号及所有数据",
                color = AppTheme.outlineColor,
                fontSize = 11.sp,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
        // The chevron comes from chevronRightIcon, with the outline colour also used by the
        // subtitle.
        Icon(
            chevronRightIcon(Icons), null, Modifier.size(20.dp),
            tint = AppTheme.outlineColor
        )
    }
}
