package app.content

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import app.chat.ui.ThemeColors.getOnSurfaceColor
import com.jaltator.lxrj.data.SiteConfig

/**
 * Text of the daily play popup, with a default when the configured text is empty.
 */
class DailyPlayPopupText(
    val popupConfig: MutableState<SiteConfig?>,
) {

    @Composable
    operator fun invoke() {
        // This throws if the config is null. An empty configured text falls back to the built-in
        // prompt.
        val configuredText = popupConfig.value!!.dailyPlayPopupText
        Text(
            text = if (configuredText.isEmpty()) "是否进入播放页？" else configuredText,
            color = getOnSurfaceColor(),
            fontWeight = FontWeight.Bold,
        )
    }
}
