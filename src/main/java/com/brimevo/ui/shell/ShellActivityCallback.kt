/*
 * Routes one single-argument callback to one of five handlers, picked by the classId fixed at
 * construction. The two captured values are cast to the types that branch's handler needs only
 * when invoke runs. So a classId paired with the wrong captured values fails with a
 * ClassCastException at call time, not when the object is built. Shell screens build it, for
 * example, as the WebView setup step, the background-music effect and the announcement close
 * action.
 */
package com.brimevo.ui.shell

import android.content.Context
import android.os.Handler
import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brimevo.core.announcement.AnnouncementManager
import com.brimevo.core.crypto.ProtectionResult
import com.brimevo.core.shell.ShellConfig
import com.brimevo.data.model.ApkEncryptionConfig

class ShellActivityCallback : Function1<Any?, Any?> {
    /**
     * Picks the branch in invoke and does not change after construction.
     */
    val `$classId`: Int
    /**
     * Both fields are typed Any? because their meaning depends on classId. They may hold an
     * activity, list, map, Context or ThreatResponse.
     */
    val `$activity`: Any?
    val `$config`: Any?

    constructor(classId: Int, activity: Any?, config: Any?) {
        // Stored without any check, so a mismatch with activity or config shows up only later, in
        // invoke.
        this.`$classId` = classId
        this.`$activity` = activity
        this.`$config` = config
    }

    /**
     * Depending on classId, the parameter holds a WebView, LazyListScope, DisposableEffectScope,
     * Boolean or ProtectionResult.
     */
    override fun invoke(value: Any?): Any? {
        when (this.`$classId`) {
            0 -> {
                // PageWebView's factory calls this branch with each freshly built WebView, before
                // the view is kept in state.
                return ShellActivity.onWebViewCreated(
                    this.`$activity` as ShellActivity,
                    this.`$config` as ShellConfig,
                    value as WebView?
                )
            }
            1 -> {
                // Branches 1 and 2 cast the argument to a non-null scope, so null throws there,
                // while the other branches accept null.
                return multiWebTabItems(
                    this.`$activity` as List<*>,
                    this.`$config` as MutableIntState,
                    value as LazyListScope
                )
            }
            2 -> {
                // ShellScreen passes this instance as a DisposableEffect body, so this branch's
                // DisposableEffectResult becomes the effect's dispose hook.
                return bgmPlayerDisposableEffect(
                    this.`$activity` as Map<*, *>,
                    this.`$config` as MutableState<*>,
                    value as DisposableEffectScope
                )
            }
            3 -> {
                // ShellGate's close action calls this branch with the checkbox value, after it has
                // hidden the announcement.
                return onAnnouncementResult(
                    this.`$activity` as Context,
                    this.`$config` as AnnouncementManager,
                    value as Boolean?
                )
            }
            else -> {
                // classId 4 and any value outside 0–3 reach the hardening guard.
                return ShellHardeningGuard.onProtectionResult(
                    this.`$activity` as ApkEncryptionConfig.ThreatResponse,
                    this.`$config` as Handler,
                    value as ProtectionResult?
                )
            }
        }
    }
}
