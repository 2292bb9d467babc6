/*
 * Boots ShellActivity as the app would, with its shipped config, and reports what it shows instead
 * of asserting. It prints the unmerged semantics tree and the WebView's URL, and saves a drawing
 * of the window to target/shell.png. The NATIVE graphics mode makes view.draw produce real pixels.
 */
package com.brimevo

import android.graphics.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.*
import com.brimevo.ui.shell.ShellActivity
import java.io.File
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start: Robolectric, the app's host here, boots ShellActivity with the shipped app_config.json. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartShell {
    @get:Rule val rule = createAndroidComposeRule<ShellActivity>()

    @Test fun start() {
        val activity = rule.activity
        rule.waitForIdle()
        // The unmerged tree lists every node, including those merged into their parents.
        println(rule.onRoot(useUnmergedTree = true).printToString())
        println("WebView url: " + activity.browserSurface?.webView?.url)
        val view = activity.window.decorView
        // The bitmap has the decor view's size, and createBitmap throws if the window has not been
        // laid out to a nonzero size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, so a missing target folder makes the
        // write throw. PNG is lossless, so the quality of 100 has no effect.
        File("target/shell.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/shell.png")
    }
}
