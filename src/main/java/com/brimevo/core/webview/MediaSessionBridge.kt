package com.brimevo.core.webview

import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

class MediaSessionBridge {
    companion object {
        fun updateNotification(builder: MediaMetadataCompat.Builder, session: MediaSessionCompat, bridge: MediaSessionBridge, artwork: Bitmap): Unit =
            TODO("issue 9")
    }
}
