/*
 * Draws one visitor entry from an untyped map as an avatar next to the visitor name and a visit
 * time cut to at most 16 characters.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ProfileVisitorRow(v: Map<String, Any>) {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The visitor and created_at values use toString without a null check, so a missing key
        // renders as the text null.
        circleAvatar(v["visitor"].toString(), v["avatar"]?.toString() ?: "", 40.dp, 14f)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(v["visitor"].toString(), color = AppTheme.getOnSurfaceColor(), fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // minOf caps the end index at the string's length, so short values show whole and
            // substring cannot go out of range.
            Text(v["created_at"].toString().substring(0, minOf(16, v["created_at"].toString().length)), color = AppTheme.getOutlineColor(), fontSize = 11.sp)
        }
    }
}
