/*
 * Routes two-argument WebChromeClient events to ShellActivity: id 0 for the file chooser and other
 * ids for custom views. ShellActivity's client creates one instance per event with the matching
 * id.
 */
package com.brimevo.ui.shell

import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

class ChromeClientCallback : Function2<Any?, Any?, Any?> {
    val `$classId`: Int
    val `$activity`: ShellActivity

    constructor(activity: ShellActivity, classId: Int) {
        this.`$classId` = classId
        this.`$activity` = activity
    }

    /**
     * Both arguments are cast to nullable types, so null passes and a mismatched type throws.
     */
    override fun invoke(el: Any?, el2: Any?): Any? {
        when (this.`$classId`) {
            0 -> {
                // The Boolean comes back as Any?, and the client casts it back. It is false when
                // params is null and true once the picker launches.
                return ShellActivity.onShowFileChooser(
                    this.`$activity`,
                    el as ValueCallback<*>?,
                    el2 as WebChromeClient.FileChooserParams?
                )
            }
            else -> {
                // classId 0 selects the file chooser, and any other value selects the custom-view
                // handler.
                return ShellActivity.onShowCustomView(
                    this.`$activity`,
                    el as View?,
                    el2 as WebChromeClient.CustomViewCallback?
                )
            }
        }
    }
}
