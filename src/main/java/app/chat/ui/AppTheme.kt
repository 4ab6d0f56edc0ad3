package app.chat.ui

/**
 * Second name of the shared palette: AppTheme and ThemeColors are one object.
 */
typealias AppTheme = ThemeColors
