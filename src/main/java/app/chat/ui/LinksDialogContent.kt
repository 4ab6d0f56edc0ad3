/*
 * Wraps LinksContent in a rounded, padded, full-width Surface coloured by
 * AppTheme.panelBackground(), and passes the links, callback and context through unchanged.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltator.lxrj.data.Link

@Composable
internal fun LinksDialogContent(links: List<Link>, onLinkClick: () -> Unit, context: Context) {
    Surface(
        shape = RoundedCornerShape(20.dp),
        color = AppTheme.panelBackground(),
        modifier = Modifier.padding(24.dp).fillMaxWidth()
    ) {
        // onLinkClick takes no arguments, so it cannot learn which link was clicked.
        LinksContent(links, onLinkClick, context)
    }
}
