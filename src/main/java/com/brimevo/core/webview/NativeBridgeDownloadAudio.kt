/*
 * Downloads an audio URL through MediaSaver after a start toast, choosing a MIME type from the
 * filename extension, then toasts success or the saver's error message. Exceptions from the save
 * are logged and shown as a generic failure rather than thrown back to the caller.
 */
package com.brimevo.core.webview

import android.widget.Toast
import com.brimevo.core.i18n.Strings
import com.brimevo.core.logging.AppLogger
import com.brimevo.util.MediaSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NativeBridge.downloadAudioFile(url: String, filename: String) {
    // Toasts are shown on the main dispatcher, while the type choice and the save stay on the
    // caller's dispatcher.
    withContext(Dispatchers.Main) {
        Toast.makeText(context, Strings.startDownload.replace("%s", filename), Toast.LENGTH_SHORT).show()
    }
    
    try {
        // The suffix match is case-sensitive, so "clip.opus" gives audio/ogg, while "clip.MP3" or
        // "clip.wav" falls through to audio/mpeg.
        val mimeType = when {
            filename.endsWith(".m4a") -> "audio/mp4"
            filename.endsWith(".mp3") -> "audio/mpeg"
            filename.endsWith(".aac") -> "audio/aac"
            filename.endsWith(".ogg") || filename.endsWith(".opus") -> "audio/ogg"
            else -> "audio/mpeg"
        }
        
        val result = MediaSaver.saveFromUrl(context, url, filename, mimeType)
        
        withContext(Dispatchers.Main) {
            when (result) {
                is MediaSaver.SaveResult.Success -> {
                    Toast.makeText(context, Strings.downloadComplete.replace("%s", filename), Toast.LENGTH_SHORT).show()
                }
                is MediaSaver.SaveResult.Error -> {
                    Toast.makeText(context, Strings.downloadFailedWithReason.replace("%s", result.message), Toast.LENGTH_SHORT).show()
                }
            }
        }
    } catch (e: Exception) {
        AppLogger.e("NativeBridge", "Failed to download audio", e)
        withContext(Dispatchers.Main) {
            Toast.makeText(context, Strings.downloadFailed, Toast.LENGTH_SHORT).show()
        }
    }
}
