/*
 * A touch listener and a long-click listener share two local coordinates. The first keeps them
 * current, and the second reads them when the WebView's hitTestResult names a link or an image.
 */
package com.brimevo.core.webview

import android.annotation.SuppressLint
import android.webkit.WebView
import com.brimevo.core.i18n.Strings

/** Reports a long press on a page's link or image, with where the finger was; other presses pass on. */
class LongPressHandler(private val onLongPress: (LongPressResult, Float, Float) -> Any?) {
    data class LongPressResult(val kind: String, val url: String)

    @SuppressLint("ClickableViewAccessibility")
    fun attach(webView: WebView) {
        var x = 0f
        var y = 0f
        /**
         * Records every touch's coordinates relative to the WebView. Returning false keeps
         * scrolling and long-press detection working.
         */
        webView.setOnTouchListener { _, event ->
            x = event.x
            y = event.y
            false
        }
        webView.setOnLongClickListener {
            val hit = webView.hitTestResult
            val kind = when (hit.type) {
                WebView.HitTestResult.SRC_ANCHOR_TYPE -> Strings.link
                WebView.HitTestResult.IMAGE_TYPE, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> Strings.image
                else -> null
            }
            val url = hit.extra
            if (kind != null && url != null) onLongPress(LongPressResult(kind, url), x, y)
            // The long press is consumed only when it was reported; otherwise the WebView's own
            // handling runs.
            kind != null && url != null
        }
    }
}
