/*
 * Tests the gallery, video playback and background music of ShellScreen. Gallery images come from
 * a Loopback server, and playback uses Robolectric's ShadowMediaPlayer. Use show instead of start,
 * so that every MediaPlayer created is kept in players and every source reports a 1000 ms
 * duration.
 */
package com.brimevo

import android.media.MediaPlayer
import android.view.*
import androidx.compose.ui.test.*
import org.junit.*
import org.junit.Assert.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.util.ReflectionHelpers

class MediaTest : ScreenTest() {
    /**
     * Every path gets 200 except /2.png, so the second gallery page is one whose image request
     * fails.
     */
    private val server = Loopback { ex -> (if (ex.requestURI.path == "/2.png") 404 else 200) to "image bytes" }
    /**
     * Filled in creation order by the create listener set in show; the media tests expect exactly
     * one player.
     */
    private val players = mutableListOf<MediaPlayer>()

    @After fun stop() = server.stop()

    private fun show(json: String) {
        // MediaInfo(1000, 0) is a 1000 ms duration with no preparation delay, so prepare finishes
        // as soon as the looper idles.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        start(json)
    }

    private fun showGallery() = show("""{"gallery":[{"url":"${server.base}/1.png","title":"First"},{"url":"${server.base}/2.png","title":"Second"},{"url":"${server.base}/3.png","title":"Third"}]}""")

    @Test fun galleryPagesWithTheOverlaysAndBackFinishes() {
        showGallery()
        // The first image is fetched over a real socket, so the test waits up to 5 s for the node
        // described as "First".
        rule.waitUntil(5000) { runCatching { rule.onNodeWithContentDescription("First").assertExists() }.isSuccess }
        press("Next")
        rule.onNodeWithText("2 / 3").assertExists()
        // The text "3" is pressed to jump straight to the third item, whose title then shows.
        press("3")
        rule.onNodeWithText("Third").assertExists()
        // The first tap on the centre hides the overlay, including Next, and the second tap brings
        // it back so that Back can be pressed.
        rule.onRoot().performTouchInput { click(center) }
        rule.onNodeWithText("Next").assertDoesNotExist()
        rule.onRoot().performTouchInput { click(center) }
        press("Back")
        assertTrue(rule.activity.isFinishing)
    }

    @Test fun galleryPreviousAndNextStopAtTheEnds() {
        showGallery()
        press("Previous")
        rule.onNodeWithText("1 / 3").assertExists()
        // Starting from 1 / 3, three presses of Next would reach a fourth page if Next were not
        // clamped, so 3 / 3 shows that it stops at the last item.
        repeat(3) { press("Next") }
        rule.onNodeWithText("3 / 3").assertExists()
    }

    @Test fun videoPlaysOnItsSurfaceSizedToTheVideoAndIsReleasedWithIt() {
        show("""{"media":{"url":"${server.base}/v.mp4","loop":true}}""")
        // A depth-first search of the view tree for the first SurfaceView, which the video is
        // drawn on.
        fun View.surface(): SurfaceView? = this as? SurfaceView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).surface() } }
        val surface = rule.activity.window.decorView.surface()!!
        val holder = shadowOf(surface).fakeSurfaceHolder
        // Robolectric's fake holder only records callbacks, so the test fires surfaceCreated
        // itself, as a real surface would.
        rule.runOnUiThread { holder.callbacks.forEach { it.surfaceCreated(holder) } }
        ShadowLooper.idleMainLooper()
        val player = players.single()
        assertEquals(State.STARTED, shadowOf(player).state)
        assertTrue(player.isLooping)
        rule.runOnUiThread {
            // The size listener the screen registered is read from MediaPlayer's private field and
            // called for a 200×100 video.
            ReflectionHelpers.getField<MediaPlayer.OnVideoSizeChangedListener>(player, "mOnVideoSizeChangedListener").onVideoSizeChanged(player, 200, 100)
        }
        rule.waitForIdle()
        // A 200×100 video is 2:1, so the surface's height must be half its width; for example,
        // 1080 wide gives 540.
        assertEquals(surface.width / 2, surface.height)
        rule.runOnUiThread { holder.callbacks.forEach { it.surfaceDestroyed(holder) } }
        // Destroying the surface must release the player, and END is the state after release.
        assertEquals(State.END, shadowOf(player).state)
    }

    @Test fun backgroundMusicLoopsUntilTheScreenGoes() {
        show("""{"url":"https://example.com/","bgm":{"url":"${server.base}/m.mp3"}}""")
        ShadowLooper.idleMainLooper()
        val music = players.single()
        assertEquals(State.STARTED, shadowOf(music).state)
        assertTrue(music.isLooping)
        // The new config has no bgm, and the new key disposes the old screen, which must release
        // the music player.
        start("""{"url":"https://example.com/"}""")
        rule.waitForIdle()
        assertEquals(State.END, shadowOf(music).state)
    }
}
