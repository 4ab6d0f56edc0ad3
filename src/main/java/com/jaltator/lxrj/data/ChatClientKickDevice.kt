package com.jaltator.lxrj.data

/** Removes a logged-in device by its id (as getDevices lists it): the name DeviceRow calls deleteDevice by. */
suspend fun ChatClient.kickDevice(id: String) = deleteDevice(id)
