/*
 * Runs the daily check-in and writes a message for the user into the given state.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.checkin

suspend fun CheckinCoroutine(msg: MutableState<String?>) {
    var str: String
    // A null result picks the second fixed message; otherwise the value under "reward" is shown,
    // printed as null if that key is missing.
    val ret: Map<String, Any?>? = checkin()
    if (ret != null) {
        var obj: Any? = ret.get("reward")
        str = "签到成功 +${obj}积分"

    } else {
        str = "今日已签到"
    }
    msg.value = str
}
