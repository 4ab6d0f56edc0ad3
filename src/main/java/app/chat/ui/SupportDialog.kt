/*
 * Builds a composable lambda from the site config and state holders that the caller owns. The
 * lambda draws the support panel, and draws a sponsor list dialog over it while showSponsors is
 * true. The holders go to SupportDialogContent unchanged, so it shares loaded, replies and
 * showSponsors with this lambda.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.SupportReply

/**
 * This function is not composable itself; the caller must invoke the returned lambda inside
 * composition. Padding comes before fillMaxHeight, so the surface takes 72% of the height left
 * after the 24dp inset.
 */
fun SupportDialog(
    siteConfig: SiteConfig,
    onClose: () -> Unit,
    context: Context,
    loaded: MutableState<Boolean>,
    replies: MutableState<List<SupportReply>>,
    showSponsors: MutableState<Boolean>
): @Composable () -> Unit = {
    Surface(
        modifier = Modifier
            .padding(24.dp)
            .fillMaxWidth()
            .fillMaxHeight(0.72f),
        shape = RoundedCornerShape(20.dp),
        color = AppTheme.panelBackground(),
        content = { SupportDialogContent(siteConfig, onClose, context, loaded, replies, showSponsors) }
    )
    if (showSponsors.value) {
        // remember keeps a single StateSetter across recompositions only while this branch stays
        // composed.
        val onDismiss = remember { StateSetter(18, showSponsors) }
        // Drawn only while showSponsors is true; the content receives the same state, so it can
        // open this list.
        showSponsorListDialog(onDismiss)
    }
}
