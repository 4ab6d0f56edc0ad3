package app.chat.ui

import androidx.compose.runtime.Composable

/**
 * Only kind 0 shows emojiScreen; every other value, negative ones included, shows materialScreen.
 */
@Composable internal fun EmojiOrMaterialScreen(kind:Int, action:()->Unit, secondaryAction:()->Unit){ if(kind==0) emojiScreen(action,secondaryAction) else materialScreen(action,secondaryAction) }
