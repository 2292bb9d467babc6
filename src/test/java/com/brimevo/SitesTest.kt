package com.brimevo

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.brimevo.core.shell.MultiWebSiteShellConfig
import com.brimevo.core.shell.ShellConfig
import com.brimevo.ui.shell.ShellActivity
import com.brimevo.ui.shell.ShellScreen
import com.brimevo.ui.shell.fetchFeedItems
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SitesTest {
    @get:Rule val rule = createAndroidComposeRule<ShellActivity>()
    private var rssTitle = "Rss one"
    private val server = Loopback { ex ->
        when (ex.requestURI.path) {
            "/rss" -> 200 to "<rss><channel><title>A</title><item><title>$rssTitle</title><link>https://a.example/1</link></item></channel></rss>"
            "/atom" -> 200 to """<feed xmlns="http://www.w3.org/2005/Atom"><entry><title>Atom one</title><link href="https://b.example/1"/></entry></feed>"""
            else -> 404 to "no feed"
        }.let { it.first to it.second.toByteArray() }
    }
    private val sites = """[{"name":"A","url":"https://a.example/","iconEmoji":"📰","feedUrl":"${server.base}/rss"},
        {"url":"https://b.example/home","feedUrl":"${server.base}/atom"},{"name":"C","url":"https://c.example/","feedUrl":"${server.base}/gone"}]"""
    private val pageUrl get() = rule.waitForIdle().let { shadowOf(rule.activity.browserSurface!!.webView).lastLoadedUrl }

    @After fun drain() {
        server.stop()
        ShadowLooper.idleMainLooper()
    }

    private fun show(json: String) = rule.runOnUiThread { rule.activity.setContent { ShellScreen(ShellConfig(JSONObject(json)), rule.activity) } }

    @Test fun tabsShowEachSiteAndLoadThePickedOne() {
        show("""{"sites":$sites}""")
        rule.onNodeWithText("📰").assertExists()
        rule.onNodeWithText("b.example").performClick()
        assertEquals("https://b.example/home", pageUrl)
    }

    @Test fun feedListsTheItemsOpensOneUntilBackAndRefreshes() {
        show("""{"sitesMode":"feed","sites":$sites}""")
        rule.waitUntil(5000) { rule.onAllNodesWithText("Atom one").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Rss one").performClick()
        assertEquals("https://a.example/1", pageUrl)
        rule.onNodeWithText("Rss one").assertExists()
        rule.onNodeWithText("Back").performClick()
        rssTitle = "Rss two"
        rule.onNodeWithText("Refresh").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("Rss two").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun rssAndAtomAreReadAndAFailingFeedIsLeftOut() {
        val items = fetchFeedItems(JSONObject("""{"s":$sites}""").getJSONArray("s").let { a ->
            List(a.length()) { MultiWebSiteShellConfig(a.getJSONObject(it).optString("name"), a.getJSONObject(it).getString("url"), feedUrl = a.getJSONObject(it).getString("feedUrl")) }
        })
        assertEquals(listOf("Rss one|https://a.example/1|A", "Atom one|https://b.example/1|b.example"), items.map { "${it.title}|${it.link}|${it.site}" })
    }
}
