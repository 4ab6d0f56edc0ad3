package app.chat.ui

import androidx.compose.runtime.Composable

// Placeholder so the shell builds: the chat side replaces this file with the real 聊天 tab.
@Composable
fun chatRoot() {}
