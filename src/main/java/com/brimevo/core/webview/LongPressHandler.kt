package com.brimevo.core.webview

class LongPressHandler {
    data class LongPressResult(val kind: String, val url: String)
}
