package app.chat.ui

import android.content.Context
import android.content.res.Configuration

/**
 * The 深色模式 and 字体大小 choices of the profile sheet, kept in app_pref so they hold across
 * restarts, and applied to the app through AppState (isDarkMode is the dark flag, uiScale the
 * font scale).
 */
object UiSettings {
    private fun prefs(context: Context) = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE)

    /** The kept dark-mode choice: 0 跟随系统, 1 浅色, 2 深色 (ThemeOptionsContent's ids). */
    fun themeMode(context: Context): Int = prefs(context).getInt("theme_mode", 0)

    /** Applies the kept choices; MainActivity calls it at start-up. */
    fun load(context: Context) {
        applyTheme(context, themeMode(context))
        AppState.uiScale.floatValue = prefs(context).getFloat("font_scale", 1f)
    }

    /** Keeps a dark-mode choice and applies it; 跟随系统 takes the system's night mode. */
    fun saveTheme(context: Context, mode: Int) {
        prefs(context).edit().putInt("theme_mode", mode).apply()
        applyTheme(context, mode)
    }

    fun saveFontScale(context: Context, scale: Float) {
        prefs(context).edit().putFloat("font_scale", scale).apply()
    }

    private fun applyTheme(context: Context, mode: Int) {
        val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        AppState.isDarkMode.value = if (mode == 0) night == Configuration.UI_MODE_NIGHT_YES else mode == 2
    }
}
