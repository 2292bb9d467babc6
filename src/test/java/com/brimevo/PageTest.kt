/*
 * Tests the browser page of ShellScreen under the config the activity starts with, so no test
 * calls start. The WebView is read through Robolectric's shadow as page. Progress, titles, load
 * errors, file choosing and full-screen views are produced by calling the WebView's clients
 * directly, and the bar buttons and system back are checked through the shadow's invocation
 * counters.
 */
package com.brimevo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import androidx.compose.ui.semantics.SemanticsProperties.ProgressBarRangeInfo
import androidx.compose.ui.test.*
import com.brimevo.core.webview.NativeBridge
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class PageTest : ScreenTest() {
    /**
     * System back is sent through the activity's dispatcher on the UI thread, the same route a
     * back gesture takes.
     */
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test fun startShowsTheConfiguredPageWithBridgeProgressAndTitle() {
        assertEquals("https://example.com/", page.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        assertTrue(page.getJavascriptInterface("NativeBridge") is NativeBridge)
        // Matches any node that exposes a progress range, which is how the page's progress bar is
        // found.
        val bar = SemanticsMatcher.keyIsDefined(ProgressBarRangeInfo)
        page.webChromeClient.onProgressChanged(webView, 40)
        rule.waitForIdle()
        // A progress of 40 out of 100 is shown as the fraction 0.4.
        assertEquals(0.4f, rule.onNode(bar).fetchSemanticsNode().config[ProgressBarRangeInfo].current)
        page.webChromeClient.onProgressChanged(webView, 100)
        // At 100 the bar is removed, not just filled.
        rule.onNode(bar).assertDoesNotExist()
        page.webChromeClient.onReceivedTitle(webView, "Example Domain")
        assertEquals("Example Domain", rule.activity.title)
    }

    @Test fun barButtonsActOnThePage() {
        // Two history entries let Back go back once.
        listOf("https://example.com/", "https://example.com/next").forEach(page::pushEntryToHistory)
        // The page is scrolled to 300 so that Top has a scroll to undo.
        webView.scrollTo(0, 300)
        listOf("Back", "Forward", "Reload", "Top").forEach(::press)
        // Each button makes exactly one call, and Top scrolls back to 0.
        assertEquals(listOf(1, 1, 1, 0), listOf(page.goBackInvocations, page.goForwardInvocations, page.reloadInvocations, webView.scrollY))
    }

    @Test fun systemBackGoesBackInHistoryElseAsksToExit() {
        listOf("https://example.com/", "https://example.com/next").forEach(page::pushEntryToHistory)
        back()
        assertEquals(1, page.goBackInvocations)
        // After one goBack the shadow is on the first entry and cannot go back, so this back opens
        // the exit dialog.
        back()
        press("Cancel")
        // Cancel only closes the dialog and leaves the activity running.
        rule.onNodeWithText("Exit the app?").assertDoesNotExist()
        back()
        press("Exit")
        assertTrue(rule.activity.isFinishing)
    }

    @Test fun loadErrorOffersRetryWhichReloads() {
        // The deprecated four-argument callback is used; -2 is WebViewClient.ERROR_HOST_LOOKUP,
        // and its description is shown as the error text.
        @Suppress("DEPRECATION")
        page.webViewClient.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://example.com/")
        rule.onNodeWithText("net::ERR_NAME_NOT_RESOLVED").assertExists()
        press("Retry")
        assertEquals(1, page.reloadInvocations)
        // Retry reloads once and also removes the error panel.
        rule.onNodeWithText("Retry").assertDoesNotExist()
    }

    @Test fun fileChooserHandsThePickedFilesOrNullOnCancel() {
        // These are minimal chooser params; createIntent gives an image GET_CONTENT intent, which
        // the screen is expected to launch for a result.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        val picked = mutableListOf<Array<Uri>?>()
        val uri = Uri.parse("content://media/1")
        // Two rounds are run: OK with one URI, then a cancel with no data. In each round the
        // client must return true and start one activity for a result.
        listOf(Activity.RESULT_OK to Intent().setData(uri), Activity.RESULT_CANCELED to null).forEach { (code, data) ->
            assertTrue(page.webChromeClient.onShowFileChooser(webView, { picked += it }, params))
            val started = shadowOf(rule.activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
            shadowOf(rule.activity).receiveResult(started.intent, code, data)
        }
        // The picked file comes back as a one-element array, and a cancel gives the callback null.
        assertArrayEquals(arrayOf(uri), picked[0])
        assertNull(picked[1])
    }

    @Test fun customViewFillsTheWindowUntilBack() {
        val video = View(rule.activity)
        var hidden = false
        // The callback given to onShowCustomView records that the view was hidden.
        rule.runOnUiThread { page.webChromeClient.onShowCustomView(video) { hidden = true } }
        assertSame(rule.activity.window.decorView, video.parent)
        // The custom view is added straight to the decor view, and -1 is MATCH_PARENT, so it fills
        // the window.
        assertEquals(-1, video.layoutParams.height)
        // Back closes the custom view and calls the hidden callback instead of navigating.
        back()
        assertNull(video.parent)
        assertTrue(hidden)
    }

    @Test fun lightModeTakesTheLightStatusBarSettings() {
        rule.waitForIdle()
        // The test waits for idle so that the theme's status bar colour has been applied before it
        // is read.
        assertEquals(Color.parseColor("#1565C0"), rule.activity.window.statusBarColor)
    }

    /**
     * The night qualifier runs the activity in dark mode.
     */
    @Test @Config(qualifiers = "night")
    fun darkModeTakesTheDarkStatusBarSettings() {
        rule.waitForIdle()
        assertEquals(Color.parseColor("#121212"), rule.activity.window.statusBarColor)
    }
}
