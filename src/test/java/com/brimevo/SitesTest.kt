/*
 * Tests multi-site configs: site tabs, the feed view, and fetchFeedItems on its own. The Loopback
 * server serves an RSS feed at /rss, an Atom feed at /atom and a 404 for anything else. Site C's
 * feed therefore always fails, and rssTitle can be changed in the middle of a test to change the
 * next RSS fetch.
 */
package com.brimevo

import androidx.compose.ui.test.*
import com.brimevo.core.shell.ShellConfig
import com.brimevo.ui.shell.fetchFeedItems
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.assertEquals

class SitesTest : ScreenTest() {
    /**
     * Read on every request, so a later change shows up only after a new fetch.
     */
    private var rssTitle = "Rss one"
    private val server = Loopback { ex ->
        when (ex.requestURI.path) {
            "/rss" -> 200 to "<rss><channel><title>A</title><item><title>$rssTitle</title><link>https://a.example/1</link></item></channel></rss>"
            "/atom" -> 200 to """<feed xmlns="http://www.w3.org/2005/Atom"><entry><title>Atom one</title><link href="https://b.example/1"/></entry></feed>"""
            else -> 404 to "no feed"
        }
    }
    /**
     * The second site has no name, so its host b.example is used as its label and its site.
     */
    private val sites = """[{"name":"A","url":"https://a.example/","iconEmoji":"📰","feedUrl":"${server.base}/rss"},
        {"url":"https://b.example/home","feedUrl":"${server.base}/atom"},{"name":"C","url":"https://c.example/","feedUrl":"${server.base}/gone"}]"""
    /**
     * Waits for idle before reading, so that the page load caused by a press has happened.
     */
    private val pageUrl get() = rule.waitForIdle().let { page.lastLoadedUrl }

    @After fun stop() = server.stop()

    /**
     * Feeds are fetched over a socket, so the test waits up to 5 s for the text to appear.
     */
    private fun waitFor(text: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun tabsShowEachSiteAndLoadThePickedOne() {
        start("""{"sites":$sites}""")
        rule.onNodeWithText("📰").assertExists()
        press("b.example")
        assertEquals("https://b.example/home", pageUrl)
    }

    @Test fun feedListsTheItemsOpensOneUntilBackAndRefreshes() {
        start("""{"sitesMode":"feed","sites":$sites}""")
        // Waiting for the Atom item, which comes from the second feed, lets the RSS item be
        // pressed next.
        waitFor("Atom one")
        press("Rss one")
        assertEquals("https://a.example/1", pageUrl)
        // The opened item's title stays on screen while its page is shown.
        rule.onNodeWithText("Rss one").assertExists()
        press("Back")
        rssTitle = "Rss two"
        // Refresh fetches the feeds again, and the new title proves that the RSS feed was re-read.
        press("Refresh")
        waitFor("Rss two")
    }

    @Test fun rssAndAtomAreReadAndAFailingFeedIsLeftOut() {
        val items = fetchFeedItems(ShellConfig(JSONObject("""{"sites":$sites}""")).sites)
        // Items follow the order of the sites, C is dropped because its feed returns 404, and site
        // is the name or else the host.
        assertEquals(listOf("Rss one|https://a.example/1|A", "Atom one|https://b.example/1|b.example"), items.map { "${it.title}|${it.link}|${it.site}" })
    }
}
