package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.checkin

/**
 * Writes exactly one status string per call, after checkin returns.
 */
internal suspend fun CheckinTask(status: MutableState<String?>) {
    val result = checkin()
    // A null result means the user has already checked in today
    status.value = if (result != null) "签到成功 +${result["reward"]}积分" else "今日已签到"
}
