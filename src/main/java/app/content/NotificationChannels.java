/*
 * Static helpers that build the app's notification channels, set their options and start
 * foreground services, so channel ids, names and importance levels live in one place. Options such
 * as lights, vibration, badge, description and lockscreen visibility must be set on a channel
 * before it is registered with NotificationManager.createNotificationChannel, because the app
 * cannot change most of them afterwards.
 */
package app.content;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jaltator.lxrj.ChatForegroundService;
import com.jaltator.lxrj.MainActivity;

public abstract class NotificationChannels {
    public static void enableBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void disableBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static NotificationChannel createChatChannel() {
        // Low importance keeps the persistent service notification from making sound.
        return new NotificationChannel(ChatForegroundService.FOREGROUND_CHANNEL_ID, "消息接收服务", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel findChatChannel(NotificationManager manager) {
        // Returns null when no channel with this fixed id has been created yet.
        return manager.getNotificationChannel("chat_messages_v4");
    }

    public static NotificationChannel createChannel(CharSequence name, String id) {
        // High importance lets notifications on this caller-named channel make sound and appear as
        // heads-up alerts.
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createDownloadChannel(String id) {
        return new NotificationChannel(id, "应用下载", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createDownloadDoneChannel() {
        return new NotificationChannel("download_done", "下载完成", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void setChatDescription(NotificationChannel channel) {
        channel.setDescription("维持聊天消息实时接收，退到后台也能收到通知");
    }

    public static void setDownloadDescription(NotificationChannel channel) {
        channel.setDescription("应用商店下载进度");
    }

    public static void setDoneDescription(NotificationChannel channel) {
        channel.setDescription("下载完成提醒");
    }

    public static void setLockscreenVisible(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void startChatService(Context context, Intent intent) {
        // A service launched through startForegroundService must call startForeground soon after
        // it starts, as Android requires for services started this way.
        context.startForegroundService(intent);
    }

    public static void startForegroundFromActivity(MainActivity mainActivity, Intent intent) {
        mainActivity.startForegroundService(intent);
    }

    public static void doNothing() {
    }
}
