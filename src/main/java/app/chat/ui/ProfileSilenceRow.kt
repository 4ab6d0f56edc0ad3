/*
 * Draws a full-width tappable row with a label and a switch for global do-not-disturb, plus a hint
 * line under it. The row tap and the switch both update silenceState synchronously before they
 * launch their coroutine in the caller's scope. As a result, the switch redraws at once and does
 * not wait on the launched work.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 全局免打扰开关行
 *
 * @param scope 协程作用域
 * @param silenceState 免打扰开关的状态
 * @param alertState 提示状态（未使用）
 */
@Composable
fun ProfileSilenceRow(
    scope: CoroutineScope,
    silenceState: MutableState<Boolean>,
    alertState: MutableState<String?>,
    ) {
    // ⑤ 全局免打扰开关
    Column(verticalArrangement = Arrangement.Top) {
        Row(
            modifier = Modifier.fillMaxWidth().clickable {
                // Inverting before the launch means DndToggleAction sees the post-tap value: a tap
                // while the switch is off hands it a state that already reads true.
                silenceState.value=!silenceState.value

                // A row tap sends the state's new value, the switch below the value it is handed;
                // both set the global DND (setDND "global"/"all").
                scope.launch {
                    DndToggleAction(silenceState)
                }

            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f pushes the switch to the row's trailing edge.
            Text("全局免打扰", modifier = Modifier.weight(1f), color = AppTheme.onSurfaceColor, fontSize = 14.sp)
            // 开关只使用作用域和开关状态
            Switch(checked=silenceState.value, onCheckedChange = {
                silenceState.value=it
                scope.launch { SetDndCoroutine(it) }
            })
        }
        // Static hint under the row; its text does not change with silenceState.
        Text("开启后所有消息不通知", modifier = Modifier.padding(top = 4.dp), color = AppTheme.outlineColor, fontSize = 11.sp)
    }
}
