/*
 * Robolectric tests for work done outside the visible page: the threat guard's reaction to a
 * ProtectionResult, the floating window service with its download and stop action, and the media
 * session notification. Network calls go to a local Loopback server. Asynchronous results are
 * awaited by idling the main looper and polling with short sleeps.
 */
package com.brimevo

import android.app.*
import android.os.Environment
import com.brimevo.core.crypto.ProtectionResult
import com.brimevo.core.floatingwindow.FloatingWindowService
import com.brimevo.core.webview.MediaSessionBridge
import com.brimevo.data.model.ApkEncryptionConfig.ThreatResponse
import com.brimevo.ui.shell.ShellActivityCallback
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

class BackgroundTest : ScreenTest() {
    // Runs ShellActivityCallback id 4 with the response and the activity's guard handler. It then
    // idles the main looper, so any toast or finish posted there has happened before the asserts.
    private fun guard(response: ThreatResponse, result: ProtectionResult) {
        ShellActivityCallback(4, response, rule.activity.guardHandler)(result)
        ShadowLooper.idleMainLooper()
    }

    // CLOSE_APP is checked last because an activity that has started finishing stays finishing,
    // which would break the earlier assertFalse.
    @Test fun threatsAreActedOnAsTheResponseSays() {
        val debuggable = ProtectionResult(debuggerAttached = false, debuggable = true)
        guard(ThreatResponse.LOG_ONLY, debuggable)
        assertNull(ShadowToast.getTextOfLatestToast())
        guard(ThreatResponse.WARN, debuggable)
        assertEquals("Unsafe environment: app debuggable", ShadowToast.getTextOfLatestToast())
        assertFalse(rule.activity.isFinishing)
        guard(ThreatResponse.CLOSE_APP, debuggable)
        assertTrue(rule.activity.isFinishing)
    }

    @Test fun noThreatMeansNoAction() {
        guard(ThreatResponse.CLOSE_APP, ProtectionResult(debuggerAttached = false, debuggable = false))
        assertFalse(rule.activity.isFinishing)
    }

    @Test fun floatingWindowShowsTheSiteSavesItsDownloadsAndStops() {
        val server = Loopback { 200 to "file" }
        val controller = Robolectric.buildService(FloatingWindowService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        val overlay = shadowOf(service.overlay!!)
        assertEquals("https://example.com/", overlay.lastLoadedUrl)
        // The listener is told the content length is 4, the size of the body "file" that the
        // server returns. The loop then waits up to about three seconds for all four bytes to
        // arrive.
        overlay.downloadListener.onDownloadStart("${server.base}/f.pdf", "", "", "application/pdf", 4)
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "f.pdf")
        repeat(300) { if (file.length() < 4) Thread.sleep(10) }
        assertEquals("file", file.readText())
        val stop = shadowOf(service).lastForegroundNotification.actions.single().actionIntent
        // The notification's only action is the stop intent. Delivering it as a second start
        // command makes the service stop itself, and destroying the service then clears its
        // overlay.
        controller.withIntent(shadowOf(stop).savedIntent).startCommand(0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
        assertNull(service.overlay)
        server.stop()
    }

    @Test fun mediaBridgePostsTheTrackWithItsArtwork() {
        val server = Loopback { 200 to "image" }
        (page.getJavascriptInterface("MediaSession") as MediaSessionBridge).updateSession("Song", "Singer", "${server.base}/a.png", true)
        val posted = shadowOf(rule.activity.getSystemService(NotificationManager::class.java))
        // The artwork is fetched from the server, so the loop keeps idling the looper until the
        // posted notification carries a large icon.
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (posted.allNotifications.singleOrNull()?.getLargeIcon() == null) Thread.sleep(10)
        }
        val notification = posted.allNotifications.single()
        val texts = listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).map { notification.extras.getCharSequence(it).toString() }
        assertEquals(listOf("wta_media_session", "Song", "Singer"), listOf(notification.channelId) + texts)
        assertNotNull(notification.getLargeIcon())
        server.stop()
    }
}
