package com.brimevo

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.brimevo.core.webview.NativeBridge
import com.brimevo.ui.shell.ShellActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = createAndroidComposeRule<ShellActivity>()

    @After fun drain() = ShadowLooper.idleMainLooper()

    @Test fun startShowsTheConfiguredPageWithBridgeProgressAndTitle() {
        val webView = rule.activity.browserSurface!!.webView
        val page = shadowOf(webView)
        assertEquals("https://example.com/", page.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        assertTrue(page.getJavascriptInterface("NativeBridge") is NativeBridge)
        val bar = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)
        page.webChromeClient.onProgressChanged(webView, 40)
        rule.waitForIdle()
        assertEquals(0.4f, rule.onNode(bar).fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current)
        page.webChromeClient.onProgressChanged(webView, 100)
        rule.waitForIdle()
        rule.onNode(bar).assertDoesNotExist()
        page.webChromeClient.onReceivedTitle(webView, "Example Domain")
        assertEquals("Example Domain", rule.activity.title)
    }
}
