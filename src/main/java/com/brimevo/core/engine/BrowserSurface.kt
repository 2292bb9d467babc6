package com.brimevo.core.engine

import android.webkit.WebView

/** The page's WebView as the activity sees it, for back handling and retries. */
class BrowserSurface(val webView: WebView)
