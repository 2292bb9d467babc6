/*
 * downloadAudio only hands off to downloadAudioFile on the IO dispatcher. The video and header
 * downloads go through save. save wraps the MediaSaver call between a start toast and a result
 * toast, each switched to the main thread, and turns any Exception into a log entry and a failure
 * toast.
 */
package com.brimevo.core.webview

import android.content.Context
import android.webkit.JavascriptInterface
import com.brimevo.core.logging.AppLogger
import com.brimevo.util.MediaSaver
import java.net.URLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The page's JS interface "NativeBridge": downloads asked by the page, saved off the main thread. */
class NativeBridge(val context: Context, private val scope: CoroutineScope) {
    @JavascriptInterface
    fun downloadAudio(url: String, filename: String) {
        scope.launch(Dispatchers.IO) { downloadAudioFile(url, filename) }
    }

    @JavascriptInterface
    fun downloadVideo(url: String, filename: String) = save(filename, { showVideoStartToast(filename) }) {
        MediaSaver.saveFromUrl(context, url, filename, "video/mp4")
    }

    @JavascriptInterface
    fun downloadWithHeaders(url: String, filename: String, headersJson: String) = save(filename, { showHeadersStartToast(filename) }) {
        val headers = JSONObject(headersJson)
        // Guessed from the file name's extension; names it cannot match fall back to
        // application/octet-stream.
        val mimeType = URLConnection.guessContentTypeFromName(filename) ?: "application/octet-stream"
        MediaSaver.saveFromUrl(context, url, filename, mimeType, headers.keys().asSequence().associateWith(headers::getString))
    }

    /**
     * The whole job runs on the IO dispatcher, so download() may block. startToast still shows
     * before any network work starts.
     */
    private fun save(filename: String, startToast: suspend () -> Unit, download: () -> MediaSaver.SaveResult) {
        scope.launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.Main) { startToast() }
                val result = download()
                withContext(Dispatchers.Main) { showVideoResultToast(result, filename) }
            } catch (e: Exception) {
                // Errors from header parsing or the download end here. They are logged with the
                // file name and then shown as a failure toast.
                AppLogger.e("NativeBridge", "Failed to download $filename", e)
                withContext(Dispatchers.Main) { showVideoFailedToast() }
            }
        }
    }
}
