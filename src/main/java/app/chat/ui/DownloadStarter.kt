/*
 * Sets the downloading flag and clears the previous result before launching the RefreshCoroutine
 * block on the IO dispatcher within the given scope.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun DownloadStarter(scope: kotlinx.coroutines.CoroutineScope, downloading: MutableState<Boolean>, result: MutableState<Any?>, message: MutableState<Any?>) { downloading.value = true; result.value = null; scope.launch(Dispatchers.IO, block = RefreshCoroutine(message, downloading, result)) }
