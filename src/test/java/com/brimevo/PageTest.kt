package com.brimevo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.brimevo.ui.shell.ShellActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PageTest {
    @get:Rule val rule = createAndroidComposeRule<ShellActivity>()
    private val webView get() = rule.activity.browserSurface!!.webView
    private val page get() = shadowOf(webView)

    @After fun drain() = ShadowLooper.idleMainLooper()

    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test fun barButtonsActOnThePage() {
        listOf("https://example.com/", "https://example.com/next").forEach(page::pushEntryToHistory)
        webView.scrollTo(0, 300)
        listOf("Back", "Forward", "Reload", "Top").forEach { rule.onNodeWithText(it).performClick() }
        assertEquals(listOf(1, 1, 1, 0), listOf(page.goBackInvocations, page.goForwardInvocations, page.reloadInvocations, webView.scrollY))
    }

    @Test fun systemBackGoesBackInHistoryElseAsksToExit() {
        listOf("https://example.com/", "https://example.com/next").forEach(page::pushEntryToHistory)
        back()
        assertEquals(1, page.goBackInvocations)
        back()
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithText("Exit the app?").assertDoesNotExist()
        back()
        rule.onNodeWithText("Exit").performClick()
        assertTrue(rule.activity.isFinishing)
    }

    @Test fun loadErrorOffersRetryWhichReloads() {
        @Suppress("DEPRECATION")
        page.webViewClient.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://example.com/")
        rule.onNodeWithText("net::ERR_NAME_NOT_RESOLVED").assertExists()
        rule.onNodeWithText("Retry").performClick()
        assertEquals(1, page.reloadInvocations)
        rule.onNodeWithText("Retry").assertDoesNotExist()
    }

    @Test fun fileChooserHandsThePickedFilesOrNullOnCancel() {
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
        listOf(Activity.RESULT_OK to Intent().setData(uri), Activity.RESULT_CANCELED to null).forEach { (code, data) ->
            assertTrue(page.webChromeClient.onShowFileChooser(webView, { picked += it }, params))
            val started = shadowOf(rule.activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
            shadowOf(rule.activity).receiveResult(started.intent, code, data)
        }
        assertArrayEquals(arrayOf(uri), picked[0])
        assertNull(picked[1])
    }

    @Test fun customViewFillsTheWindowUntilBack() {
        val video = View(rule.activity)
        var hidden = false
        rule.runOnUiThread { page.webChromeClient.onShowCustomView(video) { hidden = true } }
        assertSame(rule.activity.window.decorView, video.parent)
        assertEquals(-1, video.layoutParams.height)
        back()
        assertNull(video.parent)
        assertTrue(hidden)
    }

    @Test fun lightModeTakesTheLightStatusBarSettings() {
        rule.waitForIdle()
        assertEquals(Color.parseColor("#1565C0"), rule.activity.window.statusBarColor)
    }

    @Test @Config(qualifiers = "night")
    fun darkModeTakesTheDarkStatusBarSettings() {
        rule.waitForIdle()
        assertEquals(Color.parseColor("#121212"), rule.activity.window.statusBarColor)
    }
}
