/*
 * Wraps one ShellActivity dialog handler as a no-argument action, chosen by classId. ShellDialogs
 * uses 0 for dismiss and cancel, 1 for the exit button and 2 for retry.
 */
package com.brimevo.ui.shell

class ShellDialogAction : Function0<Any?> {
    val `$classId`: Int
    val `$activity`: ShellActivity

    constructor(activity: ShellActivity, classId: Int) {
        // The activity is passed as is to whichever handler classId selects.
        this.`$classId` = classId
        this.`$activity` = activity
    }

    override fun invoke(): Any? {
        // classId 0 dismisses, 1 confirms and 2 retries. Any other value, including negatives,
        // triggers onExitRequest.
        when (this.`$classId`) {
            0 -> {
                return ShellActivity.onDismissRequest(this.`$activity`)
            }
            1 -> {
                return ShellActivity.onConfirmRequest(this.`$activity`)
            }
            2 -> {
                return ShellActivity.onRetryRequest(this.`$activity`)
            }
            else -> {
                return ShellActivity.onExitRequest(this.`$activity`)
            }
        }
    }
}
