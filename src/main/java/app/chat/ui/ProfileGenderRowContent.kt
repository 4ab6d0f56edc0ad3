/*
 * Draws one gender row in the profile: a gender icon, a column holding the label and the value,
 * and a trailing chevron. Only the middle column takes clicks. Its handler is a ClickHandler built
 * from 13 and genderState, and remember keeps that handler across recompositions so the modifier's
 * callback stays the same object. The value line shows fixed option text and never reads
 * genderState. The state is only handed on to the handler.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Wc
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ProfileGenderRowContent(genderState: androidx.compose.runtime.MutableState<Boolean>) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The decorative icon has a null contentDescription, so accessibility services skip it.
        Icon(
            Icons.Default.Wc,
            contentDescription = null,
            tint = AppTheme.getSecondaryColor(),
            modifier = Modifier.size(22.dp)
        )
        Spacer(modifier = Modifier.width(14.dp))
        // weight(1f) gives this column all the width left after the icons and the spacer, which
        // pushes the chevron to the end. The icons lie outside the clickable area.
        Column(
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = remember { ClickHandler(13, genderState) })
        ) {
            Text("性别", color = AppTheme.getOutlineColor(), fontSize = 12.sp)
            Text(
                text = "男 / 女 / 保密",
                color = AppTheme.getOnSurfaceColor(),
                fontSize = 14.sp,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
        // The chevron is decorative too. It has no description and no click handling of its own.
        Icon(
            AppIcons.chevronRightIcon(Icons.Default),
            contentDescription = null,
            tint = AppTheme.getOutlineColor(),
            modifier = Modifier.size(20.dp)
        )
    }
}
