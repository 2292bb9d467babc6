/*
 * Wraps Android platform calls for notification channels, foreground-service PendingIntents,
 * vibration, Base64, autofill and symbolic links in one object. Channel ids and request codes are
 * fixed here, so whatever creates a channel or intent and whatever later looks it up must agree on
 * them.
 */
package com.brimevo.core.webview

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.VibrationEffect
import android.view.View
import com.brimevo.core.floatingwindow.FloatingWindowService
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.FileAttribute
import java.util.Base64

object NativeBridgePlatformApis {
    /**
     * The id matches the lookup in getMediaSessionChannel, and low importance keeps the channel
     * from making sound.
     */
    fun createMediaSessionChannel() = NotificationChannel("wta_media_session", "Media Session", NotificationManager.IMPORTANCE_LOW)
    fun createWebSocketNotificationChannel(channelName: String) = NotificationChannel("websocket_notification_channel", channelName, NotificationManager.IMPORTANCE_DEFAULT)
    fun createWebAppNotificationsChannel(channelName: String) = NotificationChannel("webapp_notifications", channelName, NotificationManager.IMPORTANCE_DEFAULT)
    /**
     * Request code 41002 is shared with createAltServicePendingIntent, so for an equal intent both
     * refer to the same PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras.
     */
    fun createMediaServicePendingIntent(context: Context, intent: Intent) = PendingIntent.getForegroundService(context, 41002, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    fun setMediaPlaybackDescription(channel: NotificationChannel) { channel.description = "Media playback controls" }
    fun createFloatingWindowBuilder(service: FloatingWindowService) = Notification.Builder(service, "floating_window_channel")
    fun createServicePendingIntent(context: Context, intent: Intent) = PendingIntent.getForegroundService(context, 41001, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    /**
     * FLAG_NO_CREATE makes this return null instead of creating an intent when no matching 41002
     * intent exists, so it only finds or updates an existing one.
     */
    fun createAltServicePendingIntent(context: Context, intent: Intent) = PendingIntent.getForegroundService(context, 41002, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    fun disableChannelSound(channel: NotificationChannel) { channel.setSound(null, null) }
    fun createWebAppChannel(importance: Int, channelId: String) = NotificationChannel(channelId, "Web App Notifications", importance)
    fun enableBadge(channel: NotificationChannel) { channel.setShowBadge(true) }
    fun enableVibration(channel: NotificationChannel) { channel.enableVibration(true) }
    fun getMediaSessionChannel(manager: NotificationManager) = manager.getNotificationChannel("wta_media_session")
    fun createDependencyDownloadChannel(channelName: String) = NotificationChannel("dep_download_channel", channelName, NotificationManager.IMPORTANCE_LOW)
    fun createChannel(channelId: String, channelName: String) = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
    /**
     * This is the null-returning lookup for the 41001 intent from createServicePendingIntent.
     */
    fun createForegroundPendingIntent(context: Context, intent: Intent) = PendingIntent.getForegroundService(context, 41001, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    fun createVibrationEffect(durationMs: Long) = VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE)
    /**
     * Lines wrap at 64 characters and bytes is the line separator, which throws
     * IllegalArgumentException if it contains Base64 alphabet characters.
     */
    fun createMimeEncoder(bytes: ByteArray) = Base64.getMimeEncoder(64, bytes)
    fun noOp() = Unit
    fun disableVibration(channel: NotificationChannel) { channel.enableVibration(false) }

    /**
     * The started service must call startForeground soon afterwards, or the system stops it.
     */
    fun startForegroundService(context: Context, intent: Intent) {
        context.startForegroundService(intent)
    }

    fun disableAutofill(view: View) {
        // Excludes the view and every descendant from autofill.
        view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
    }

    fun createSymbolicLink(link: Path, target: Path, attrs: Array<FileAttribute<*>>) {
        // Throws if the link path already exists or the file system does not support symbolic
        // links.
        Files.createSymbolicLink(link, target, *attrs)
    }
}
