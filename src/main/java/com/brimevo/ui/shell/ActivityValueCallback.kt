/*
 * One Function1 class delivers a single value from WebView events to the matching ShellActivity
 * handler. ShellActivity uses id 0 to hand over the BrowserSurface and id 1 for page titles; other
 * ids launch the theme-dependent status bar update.
 */
package com.brimevo.ui.shell

import com.brimevo.core.engine.BrowserSurface

class ActivityValueCallback : Function1<Any?, Any?> {
    /**
     * Both fields are set once by the constructor.
     */
    val `$classId`: Int
    val `$activity`: ShellActivity

    constructor(activity: ShellActivity, classId: Int) {
        this.`$classId` = classId
        this.`$activity` = activity
    }

    /**
     * Each branch casts the element to the type for its classId. Null passes through, and a
     * mismatched type throws ClassCastException.
     */
    override fun invoke(el: Any?): Any? {
        when (this.`$classId`) {
            0 -> {
                // Stores the surface, or clears it when the value is null.
                return ShellActivity.onBrowserSurface(
                    this.`$activity`,
                    el as BrowserSurface?
                )
            }
            1 -> {
                // Sets the activity's title to the page title.
                return ShellActivity.onStringValue(
                    this.`$activity`,
                    el as String?
                )
            }
            else -> {
                // Every classId besides 0 and 1 is handled as a Boolean callback.
                return ShellActivity.onBooleanValue(
                    this.`$activity`,
                    el as Boolean?
                )
            }
        }
    }
}
