/*
 * Runs one int against one of four targets when posted, selected by $classId. The targets are
 * ShellActivity's progress, a FontCallback failure, a SideSheetBehavior settle call, or a call on
 * a media event dispatcher.
 */
package com.brimevo.ui.shell

import androidx.core.content.res.ResourcesCompat
import com.google.android.material.sidesheet.SideSheetBehavior
import org.mozilla.gecko.media.GeckoHlsPlayer

/** Runnable that dispatches to one of several int-taking actions, selected by `$classId`. */
class PostedIntAction : Runnable {
    /**
     * All three fields are set once by the constructor, and $target must match the type its
     * $classId casts to.
     */
    val `$classId`: Int
    val `$target`: Any
    val `$arg`: Int

    constructor(target: Any, arg: Int, classId: Int) {
        this.`$classId` = classId
        this.`$target` = target
        this.`$arg` = arg
    }

    override fun run() {
        // Any classId other than 0, 1 or 2 falls to the else branch, so $target must then be a
        // ComponentEventDispatcher or the cast throws.
        when (this.`$classId`) {
            0 -> {
                // ShellActivity's onProgressChanged posts PostedIntAction(activity, newProgress,
                // 0) to the WebView, so the progress state changes on the main thread.
                ShellActivity.handlePostedValue(this.`$target` as ShellActivity, this.`$arg`)
            }
            1 -> {
                (this.`$target` as ResourcesCompat.FontCallback).onFontRetrievalFailed(this.`$arg`)
            }
            2 -> {
                val behavior = this.`$target` as SideSheetBehavior<*>
                // viewRef can yield null, and settling is skipped when no view is attached.
                val view = behavior.viewRef.get()
                if (view != null) {
                    behavior.startSettling(view, this.`$arg`, false)
                }
            }
            else -> {
                GeckoHlsPlayer.ComponentEventDispatcher.`$r8$lambda$WJpeElhS4U6Wbbc0sD45xUMzKac`(
                    this.`$arg`,
                    this.`$target` as GeckoHlsPlayer.ComponentEventDispatcher
                )
            }
        }
    }
}
