/*
 * Tests the NativeBridge download calls end to end against a local server. The server answers 404
 * for /missing and otherwise returns 200 with the request path as the body, and it records any
 * X-Token header. Each test checks the final toast and the text of the file saved in the folder
 * chosen by its MIME type.
 */
package com.brimevo

import android.os.Environment
import android.os.Environment.getExternalStoragePublicDirectory
import com.brimevo.core.webview.NativeBridge
import java.io.File
import org.junit.*
import org.junit.Assert.assertEquals
import org.robolectric.shadows.*

class DownloadTest : ScreenTest() {
    private var token: String? = null
    private val server = Loopback { ex ->
        token = ex.requestHeaders.getFirst("X-Token")
        (if (ex.requestURI.path == "/missing") 404 else 200) to ex.requestURI.path
    }
    private val base = server.base
    private val bridge get() = page.getJavascriptInterface("NativeBridge") as NativeBridge

    @After fun stop() = server.stop()

    // Progress toasts that start with "Downloading" are skipped, and the first other toast is
    // taken as the result. The helper polls up to 500 times at 10 ms apart before failing.
    private fun resultToast(download: () -> Unit): String {
        ShadowToast.reset()
        download()
        repeat(500) {
            ShadowLooper.idleMainLooper()
            ShadowToast.getTextOfLatestToast()?.takeUnless { it.startsWith("Downloading") }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result toast")
    }

    private fun saved(folder: String, name: String) = File(getExternalStoragePublicDirectory(folder), name).readText()

    @Test fun audioIsSavedIntoMusic() {
        assertEquals("Saved a.mp3", resultToast { bridge.downloadAudio("$base/a.mp3", "a.mp3") })
        assertEquals("/a.mp3", saved(Environment.DIRECTORY_MUSIC, "a.mp3"))
    }

    @Test fun videoIsSavedIntoMovies() {
        assertEquals("Saved v.mp4", resultToast { bridge.downloadVideo("$base/v.mp4", "v.mp4") })
        assertEquals("/v.mp4", saved(Environment.DIRECTORY_MOVIES, "v.mp4"))
    }

    @Test fun headersReachTheServerAndTheFileGoesToDownloads() {
        // The headers are passed as a JSON object string, and the token recorded by the server
        // shows they were sent.
        assertEquals("Saved d.bin", resultToast { bridge.downloadWithHeaders("$base/d.bin", "d.bin", """{"X-Token":"t1"}""") })
        assertEquals("t1", token)
        assertEquals("/d.bin", saved(Environment.DIRECTORY_DOWNLOADS, "d.bin"))
    }

    @Test fun httpErrorShowsTheFailureWithItsReason() {
        assertEquals("Download failed: HTTP 404 Not Found", resultToast { bridge.downloadVideo("$base/missing", "m.mp4") })
    }
}
