package app.chat.ui

/**
 * Second name of the process-wide UI holder: AppState and SharedUiState are one object.
 */
typealias AppState = SharedUiState
