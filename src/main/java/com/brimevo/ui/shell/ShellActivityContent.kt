/*
 * Adapts a two-argument function that takes a Composer and change flags to one of two
 * ShellActivity composable entry points. Both entry points receive the captured config and
 * activity. The constructor's parameter order alone chooses which entry point runs, and both
 * captured values are non-null.
 */
package com.brimevo.ui.shell

import androidx.compose.runtime.Composer
import com.brimevo.core.shell.ShellConfig

class ShellActivityContent : Function2<Any?, Any?, Any?> {
    val `$classId`: Int
    val `$config`: ShellConfig
    val `$activity`: ShellActivity

    /**
     * The two constructors differ only in parameter order, and that order picks classId: (config,
     * activity) gives 0, and (activity, config) gives 1.
     */
    constructor(config: ShellConfig, activity: ShellActivity) {
        this.`$classId` = 0
        this.`$config` = config
        this.`$activity` = activity
    }

    constructor(activity: ShellActivity, config: ShellConfig) {
        this.`$classId` = 1
        this.`$activity` = activity
        this.`$config` = config
    }

    /**
     * The Composer may be null and is passed through untouched. The change flags go on unchanged.
     */
    override fun invoke(el: Any?, el2: Any?): Any? {
        // el2 is cast to a non-null Int, so a null changed value throws here before either branch
        // runs.
        val composer = el as Composer?
        val changed = el2 as Int
        when (this.`$classId`) {
            0 -> {
                // Reached only through the (config, activity) constructor.
                return ShellActivity.shellContent(
                    this.`$config`,
                    this.`$activity`,
                    composer,
                    changed
                )
            }
            else -> {
                // Reached through the (activity, config) constructor, the only other way to get a
                // classId here.
                return ShellActivity.shellThemedContent(
                    this.`$config`,
                    this.`$activity`,
                    composer,
                    changed
                )
            }
        }
    }
}
