/*
 * Each updateSession sets state and metadata and posts the notification at once. It then fetches
 * the artwork on the IO dispatcher; if the image decodes, SharedCallback id 2 passes it to
 * updateNotification, which adds it to the metadata and posts again. One fixed notification id
 * means each post replaces the last.
 */
package com.brimevo.core.webview

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.webkit.JavascriptInterface
import androidx.core.app.NotificationCompat
import com.brimevo.ui.shared.SharedCallback
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The page's JS interface "MediaSession": its track and play state as a media session and a media notification. */
class MediaSessionBridge(private val context: Context, private val scope: CoroutineScope) {
    /**
     * Created on the first update, then reused by every later one.
     */
    private val session by lazy { MediaSessionCompat(context, "MediaSessionBridge") }

    @JavascriptInterface
    fun updateSession(title: String, artist: String, artworkUrl: String, playing: Boolean) {
        // JavaScript calls arrive on a WebView background thread. The work runs in the given
        // scope; with ShellActivity's lifecycleScope that is the main thread.
        scope.launch {
            val state = if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
            session.setPlaybackState(PlaybackStateCompat.Builder().setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f).build())
            // The session is active only while playing, so a pause deactivates it.
            session.isActive = playing
            val builder = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
            post(builder.build().also(session::setMetadata))
            // Any failure, such as a bad URL or undecodable data, gives null, and the artwork step
            // is skipped.
            val artwork = withContext(Dispatchers.IO) { runCatching { URL(artworkUrl).openStream().use(BitmapFactory::decodeStream) }.getOrNull() }
            // Traced: SharedCallback(builder, session, bridge, 2) stores the session third and the
            // bridge second, so the else branch calls updateNotification(builder, session, bridge,
            // artwork).
            if (artwork != null) SharedCallback(builder, session, this@MediaSessionBridge, 2)(artwork)
        }
    }

    private fun post(track: MediaMetadataCompat) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        val channel = NativeBridgePlatformApis.createMediaSessionChannel()
        NativeBridgePlatformApis.setMediaPlaybackDescription(channel)
        manager.createNotificationChannel(channel)
        // The large icon is null on the first post and holds the artwork after updateNotification.
        val notification = NotificationCompat.Builder(context, channel.id)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(track.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
            .setContentText(track.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
            .setLargeIcon(track.getBitmap(MediaMetadataCompat.METADATA_KEY_ART))
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(session.sessionToken))
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }

    companion object {
        private const val NOTIFICATION_ID = 41003

        /** The artwork has arrived: into the session's metadata and the notification. */
        fun updateNotification(builder: MediaMetadataCompat.Builder, session: MediaSessionCompat, bridge: MediaSessionBridge, artwork: Bitmap) {
            // Reuses the builder from updateSession, so the title and artist stay and only the art
            // is added.
            val track = builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artwork).build()
            session.setMetadata(track)
            bridge.post(track)
        }
    }
}
