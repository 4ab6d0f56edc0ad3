/*
 * Puts the chat and download services into the foreground, each with its own fixed notification id
 * (1001 and 3001), both typed as data sync, and creates the voice MediaSession with no session
 * extras.
 */
package app.content;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.media.session.MediaSession;

import com.jaltator.lxrj.ChatForegroundService;
import com.jaltator.lxrj.DownloadService;

public abstract class ServiceHelper {
    public static void startChatForeground(ChatForegroundService chatForegroundService, Notification notification) {
        // The three-argument startForeground needs API 29 or later.
        chatForegroundService.startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    public static void startDownloadForeground(DownloadService downloadService, Notification notification) {
        downloadService.startForeground(3001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    public static MediaSession createMediaSession(Context context) {
        return new MediaSession(context, "ZhenXunVoice", null);
    }
}
