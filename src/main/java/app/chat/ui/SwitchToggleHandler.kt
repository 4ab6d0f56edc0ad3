/*
 * Each call passes the new checked value, together with the held SharedPreferences and Boolean
 * state, to saveSwitchPreference, for kind 0 and any other kind alike.
 */
package app.chat.ui

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

internal class SwitchToggleHandler(
   private val preferences: SharedPreferences,
   private val state: MutableState<Boolean>,
   private val kind: Int
) : (Boolean) -> Unit {

   override operator fun invoke(checked: Boolean) {
      when (kind) {
         0 -> saveSwitchPreference(preferences, state, checked)
         else -> saveSwitchPreference(preferences, state, checked)
      }
   }
}
