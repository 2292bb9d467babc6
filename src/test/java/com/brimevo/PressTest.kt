/*
 * Tests the long-press menu and the console panel of ShellScreen. longPress sets the hit-test
 * result on the WebView's shadow and then calls the long-click listener the screen registered, as
 * a real long press would. Clipboard results are read with clip.
 */
package com.brimevo

import android.content.ClipboardManager
import android.webkit.ConsoleMessage
import android.webkit.WebView.HitTestResult
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.*

class PressTest : ScreenTest() {
    // The first clipboard item's text; the !! operators fail the test when nothing was copied.
    private val clip get() = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()

    private fun longPress(type: Int, url: String?) {
        // createHitTestResult decides what getHitTestResult returns when the screen's listener
        // asks.
        page.setHitTestResult(ShadowWebView.createHitTestResult(type, url))
        rule.runOnUiThread { page.onLongClickListener.onLongClick(webView) }
        rule.waitForIdle()
    }

    @Test fun longPressOnALinkOrImageOpensTheMenuToCopyOrOpenIt() {
        longPress(HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/a")
        press("Copy link")
        assertEquals("https://example.com/a", clip)
        longPress(HitTestResult.IMAGE_TYPE, "https://example.com/i.png")
        // An image hit titles the menu with "Image:" and its URL.
        rule.onNodeWithText("Image: https://example.com/i.png").assertExists()
        press("Open link")
        rule.waitForIdle()
        // Open link loads the URL in the same WebView.
        assertEquals("https://example.com/i.png", page.lastLoadedUrl)
    }

    @Test fun longPressOnPlainTextOpensNoMenu() {
        // An unknown type with no URL must open no menu at all.
        longPress(HitTestResult.UNKNOWN_TYPE, null)
        rule.onNodeWithText("Copy link").assertDoesNotExist()
    }

    @Test fun consoleListsThePageMessagesAndCopiesThemWithTheirTimes() {
        // The arguments are message, source, line and level.
        page.webChromeClient.onConsoleMessage(ConsoleMessage("hello", "app.js", 1, ConsoleMessage.MessageLevel.WARNING))
        press("Console")
        press("Copy")
        // A copied line is the time as HH:mm:ss, the level name and the message; the source and
        // line are left out.
        assertTrue(clip, clip.matches(Regex("\\d\\d:\\d\\d:\\d\\d WARNING hello")))
        // The copied text is the same as the line shown in the panel.
        rule.onNodeWithText(clip).assertExists()
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
    }
}
