package com.jaltator.lxrj.data

// Polls from the last sync point (or the last minute if none); always clears the catch-up flag.
@Suppress("unused")
suspend fun catchUpMissed() {
    try {
        val sinceTs = if (ChatClient.syncTs > 0) ChatClient.syncTs
            else System.currentTimeMillis() - 60000
        ChatClient.pollMessages(sinceTs)
    } catch (_: Exception) {
    } finally {
        // Cleared in finally so a failed poll never leaves the flag set.
        ChatClient.catchingUp.set(false)
    }
}
