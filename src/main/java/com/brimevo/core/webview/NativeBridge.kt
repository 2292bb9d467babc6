package com.brimevo.core.webview

import android.content.Context
import android.webkit.JavascriptInterface
import kotlinx.coroutines.CoroutineScope

/** The page's JS interface "NativeBridge": downloads asked by the page. */
class NativeBridge(val context: Context, private val scope: CoroutineScope) {
    @JavascriptInterface
    fun downloadAudio(url: String, filename: String): Unit = TODO("issue 4")

    @JavascriptInterface
    fun downloadVideo(url: String, filename: String): Unit = TODO("issue 4")

    @JavascriptInterface
    fun downloadWithHeaders(url: String, filename: String, headersJson: String): Unit = TODO("issue 4")
}
