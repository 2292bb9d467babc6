/*
 * Wraps a WebView and an id into a no-argument navigation action. Ids 0 and 5 go back, 2 and every
 * other unlisted id go forward, 1 and 3 reload, and 4 scrolls to the top. The scaffold helpers
 * only forward to ShellActivity, so each pair of ids ends in the same ShellActivity call.
 */
package com.brimevo.ui.shell

import android.webkit.WebView

class WebViewNavAction : Function0<Any?> {
    val `$classId`: Int
    val `$view`: WebView

    constructor(view: WebView, classId: Int) {
        this.`$classId` = classId
        this.`$view` = view
    }

    override fun invoke(): Any? {
        // classIds 0, 2, 3 and 4 call ShellActivity helpers, while 1, 5 and the else branch call
        // the scaffold variants.
        when (this.`$classId`) {
            0 -> {
                return ShellActivity.webViewGoBack(this.`$view`)
            }
            1 -> {
                return scaffoldWebViewReload(this.`$view`)
            }
            2 -> {
                return ShellActivity.webViewGoForward(this.`$view`)
            }
            3 -> {
                return ShellActivity.webViewReload(this.`$view`)
            }
            4 -> {
                return ShellActivity.webViewScrollToTop(this.`$view`)
            }
            5 -> {
                return scaffoldWebViewGoBack(this.`$view`)
            }
            else -> {
                // Values above 5 and negative values all reach this branch.
                return scaffoldWebViewGoForward(this.`$view`)
            }
        }
    }
}
