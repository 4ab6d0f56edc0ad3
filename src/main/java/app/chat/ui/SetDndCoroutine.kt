package app.chat.ui

import com.jaltator.lxrj.data.ChatClient

/**
 * Passes fixed scope arguments, so this toggle always covers the same target.
 */
internal object SetDndCoroutine { suspend operator fun invoke(enabled: Boolean) { ChatClient.setDND("global","all",enabled) } }

/** The global 免打扰 switch as ChatActionHandler2 (kind 3) sets it. */
internal suspend fun setDnd(enabled: Boolean) = SetDndCoroutine(enabled)
