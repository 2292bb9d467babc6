/*
 * Provides the base of the screen tests and a small HTTP server. The rule launches ShellActivity
 * with its own config. webView and page give the live WebView and its shadow. start swaps in a
 * ShellScreen for another config, so one test can check what lasts across starts. Loopback serves
 * test content on a free local port.
 */
package com.brimevo

import androidx.activity.compose.setContent
import androidx.compose.runtime.key
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.*
import com.brimevo.core.shell.ShellConfig
import com.brimevo.ui.shell.*
import com.sun.net.httpserver.*
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** ShellActivity started as Android starts it; [start] shows the screen of another config as a new start would. */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ShellActivity>()
    private var starts = 0
    /**
     * Throws if the current screen holds no browser surface.
     */
    val webView get() = rule.activity.browserSurface!!.webView
    val page get() = shadowOf(webView)

    /**
     * Runs work still queued on the main looper after each test, before the rule closes the
     * activity.
     */
    @After fun drain() = ShadowLooper.idleMainLooper()

    fun start(json: String) {
        // Each call gets a new number, and key(start) throws away the previous composition with
        // its remembered state and effects. What the app saved outside the composition is kept, as
        // on a real restart.
        val start = ++starts
        // JSONObject throws on malformed JSON, so a bad config string fails the test at once.
        rule.runOnUiThread { rule.activity.setContent { key(start) { ShellScreen(ShellConfig(JSONObject(json)), rule.activity) } } }
        rule.waitForIdle()
    }

    /**
     * onNodeWithText fails when zero or several nodes carry the text.
     */
    fun press(text: String) = rule.onNodeWithText(text).performClick()
}

/** An HTTP server on 127.0.0.1 for tests: [respond] gives each request's status and body. */
class Loopback(respond: (HttpExchange) -> Pair<Int, String>) {
    /**
     * Port 0 lets the system pick a free port, which is read back into base.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val (status, body) = respond(exchange)
            // Bodies must be ASCII, because the header announces body.length characters as the
            // byte count.
            exchange.sendResponseHeaders(status, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        // The server answers from its own thread, so app requests are served while the test thread
        // waits.
        start()
    }
    val base = "http://127.0.0.1:${server.address.port}"

    /**
     * A delay of 0 stops the server at once, without waiting for open exchanges.
     */
    fun stop() = server.stop(0)
}
