package com.brimevo.core.floatingwindow

import android.app.Service
import android.content.Intent
import android.webkit.WebView
import com.brimevo.data.model.DownloadLocationMode

class FloatingWindowService : Service() {
    override fun onBind(intent: Intent?) = null

    companion object {
        fun handleAutoDetectLoad(service: FloatingWindowService, mode: DownloadLocationMode, url: String, webView: WebView): Unit =
            TODO("issue 9")
    }
}
