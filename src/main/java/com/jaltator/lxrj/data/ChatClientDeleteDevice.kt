/*
 * Deletes a device by id on the server, discarding every failure and returning nothing useful.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatClient.deleteDevice(did: String) = withContext(Dispatchers.IO) { try { deleteJson("/api/chat/devices/$did") } catch (e: Exception) {} }
