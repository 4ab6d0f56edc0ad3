package app

import androidx.compose.runtime.Composable
import app.chat.ui.AppTheme
import app.content.AppContent
import com.jaltator.lxrj.MainActivity

/** The app's root composable, set by MainActivity: the shell in the app's theme. */
@Composable
fun ScreenContent(activity: MainActivity) {
    AppTheme.appTheme { AppContent() }
}
