/*
 * Robolectric tests that drive the app's background parts against TestServer: the chat foreground
 * service and boot receiver across login and logout, the message poll worker, the announcement
 * poller and the crash log round trip. setUp gives each test a test WorkManager and a started
 * TestServer. Results that arrive asynchronously are awaited through waitFor, which polls a lambda
 * until it yields a non-null value.
 */
package com.jaltator.lxrj

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.content.Notifier
import app.content.announcementPoller
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The background jobs: chat service, boot receiver, poll worker, announcement poll, crash log. */
@RunWith(AndroidJUnit4::class)
class BackgroundTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        // Installs the synchronous test WorkManager before MainActivity enqueues its work, so the
        // poll test can query the unique work afterwards.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        TestServer.start()
    }

    @Test fun chatServiceRunsInForegroundWhileLoggedInAndStopsAfterLogout() {
        TestServer.loginNewUser()
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            val intent = shadowOf(app).nextStartedService
            assertEquals(ChatForegroundService::class.java.name, intent.component!!.className)
            // Start id 1 while logged in must post the foreground notification; the second
            // command, id 2 after logout, must make the service stop itself.
            val service = Robolectric.buildService(ChatForegroundService::class.java, intent).create().startCommand(0, 1)
            val notification = shadowOf(service.get()).lastForegroundNotification
            assertEquals("消息接收中，退到后台也能收到通知", notification.extras.getString(Notification.EXTRA_TEXT))
            TestServer.loggedOut()
            service.startCommand(0, 2)
            assertTrue(shadowOf(service.get()).isStoppedBySelf)
            service.destroy()
        }
    }

    @Test fun bootStartsChatServiceOnlyWithSavedLogin() {
        TestServer.loginNewUser()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        // Idling the main looper delivers the broadcast to BootReceiver before the check; with no
        // saved login nothing starts, so nextStartedService is null.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ChatForegroundService::class.java.name, shadowOf(app).nextStartedService?.component?.className)

        TestServer.loggedOut()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test fun pollWorkIsScheduledWhenLoggedInAndFetchesMissedMessages() {
        TestServer.loginNewUser()
        // Sent while no socket is open, so the AI's reply is missed until a poll fetches it.
        runBlocking { assertNull(ChatClient.send("friend", "zhenxun_ai", "在吗")) }
        // Keeps fetching history until a message from zhenxun_ai appears, and holds on to it so
        // its id can be matched after the worker runs.
        val reply = waitFor { runBlocking { ChatClient.fetchHistory("friend", "zhenxun_ai") }.lastOrNull { it.from == "zhenxun_ai" } }
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("message_poll").get()
            assertEquals(1, work.size)
        }
        // With the socket closed, the worker can learn of the reply only by polling; the
        // last_poll_time it stores must equal that reply's id.
        ChatClient.disconnect()
        val worker = TestListenableWorkerBuilder<MessagePollWorker>(app).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        assertEquals(reply.id, app.getSharedPreferences("chat_poll", Context.MODE_PRIVATE).getLong("last_poll_time", 0))
    }

    @Test fun newAnnouncementRaisesOneNotification() = runTest {
        TestServer.loginNewUser()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Notifier.init(app)
        val service = Robolectric.buildService(ChatForegroundService::class.java).create().get()
        // The poller runs in runTest's virtual time; runCurrent lets its first fetch record the
        // current announcement id, which must not raise a notification under id 2001.
        val poller = launch { announcementPoller(service) }
        val first = waitFor { runCurrent(); service.lastAnnouncementId.takeIf { it.isNotEmpty() } }
        val manager = app.getSystemService(NotificationManager::class.java)
        assertNull(shadowOf(manager).getNotification(2001))

        // Announcements have a channel of their own: the chat channel switched off leaves them on.
        manager!!.getNotificationChannel("chat_messages_v4").importance = NotificationManager.IMPORTANCE_NONE
        TestServer.start().announce(first + "-next", "新的测试公告")
        // 5 * 60 * 1000 + 1 = 300001 ms, one past five minutes, lets the poller's next round fetch
        // the new announcement.
        advanceTimeBy(5 * 60 * 1000L + 1)
        waitFor { runCurrent(); service.lastAnnouncementId.takeIf { it == "$first-next" } }
        // Only notifications on announcements_v4 are counted; exactly one with the new text must
        // be there even with the chat channel at IMPORTANCE_NONE.
        val announcements = shadowOf(manager).allNotifications.filter { it.channelId == "announcements_v4" }
        assertEquals(listOf("新的测试公告"), announcements.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() })
        poller.cancel()
    }

    @Test fun crashLogIsUploadedAndRemovedByTheNextStart() {
        TestServer.loggedOut()
        val original = Thread.getDefaultUncaughtExceptionHandler()
        val log = File(app.filesDir, "crash_pending.log")
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup().use {
                // Calls the handler that MainActivity installed, as a crash would; it must write
                // crash_pending.log before the second start reads it.
                Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom-42"))
            }
            assertTrue(log.readText().contains("boom-42"))
            Robolectric.buildActivity(MainActivity::class.java).setup().use {
                // takeIf turns false into null, so waitFor keeps polling until the second start
                // has uploaded and deleted the log.
                waitFor { log.exists().not().takeIf { it } }
                assertTrue(TestServer.start().crashLogs().any { it.contains("boom-42") })
            }
        } finally {
            // Puts back the earlier handler so the one MainActivity installed doesn't carry over
            // into later tests.
            Thread.setDefaultUncaughtExceptionHandler(original)
        }
        assertFalse(log.exists())
    }

    /**
     * Polls value every 50 ms for up to 10 s and returns its first non-null result; past the
     * deadline assertTrue fails the test with "timed out".
     */
    private fun <T : Any> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            value()?.let { return it }
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }
}
