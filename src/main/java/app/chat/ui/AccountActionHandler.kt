package app.chat.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.SearchUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * target must be a SearchUser when mode is 0 and a Context otherwise, or the cast throws
 * ClassCastException.
 */
class AccountActionHandler(
    private val mode: Int,   // 0 = 处理搜索到的用户, 其他 = 修改邮箱
    private val scope: CoroutineScope,
    private val emailState: MutableState<String>,
    private val messageState: MutableState<String>,
    private val codeState: MutableState<String>,
    private val resultState: MutableState<SearchUser?>,
    private val target: Any  // SearchUser 或 Context
) : () -> Unit {

    /** The email branch as ProfileSheetButtons builds it: the Context first and the scope last. */
    @Suppress("UNCHECKED_CAST")
    constructor(context: Context, emailState: MutableState<*>, messageState: MutableState<*>, codeState: MutableState<*>, resultState: MutableState<*>, scope: CoroutineScope) :
        this(1, scope, emailState as MutableState<String>, messageState as MutableState<String>, codeState as MutableState<String>, resultState as MutableState<SearchUser?>, context)

    override fun invoke() {
        when (mode) {
            0 -> {
                // On success the search result is cleared. On failure the server error is shown,
                // with a generic fallback.
                val user = target as SearchUser; scope.launch {
                    val r = ChatClient.sendRequest(user.username)
                    if (r == null) {
                        messageState.value = "申请已发送"
                        resultState.value = null
                    } else messageState.value = r
                }
            }

            else -> {
                // A blank email is reported through messageState, and no request is launched; the
                // code is what this request asks for, so it may still be blank.
                if (emailState.value.isBlank()) messageState.value =
                    "请输入新邮箱"
                else scope.launch {
                    val r = ChatClient.sendChangeEmailCode(emailState.value)
                    // The cast runs inside the coroutine, so a wrong target type fails only after
                    // the request completes.
                    val ctx = target as Context
                    if (r == null)
                        Toast.makeText(ctx, "验证码已发送", Toast.LENGTH_SHORT).show()
                    else Toast.makeText(ctx, r, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
