package com.jaltator.lxrj.data

import kotlinx.coroutines.delay

/** Reconnect after a delay if logged in. */
internal suspend fun reconnectAfterDelay() {
  delay(3000)
  // An empty token means logged out, so no reconnect is attempted.
  if (ChatClient.token.isNotEmpty()) {
    ChatClient.connect()
  }
}
