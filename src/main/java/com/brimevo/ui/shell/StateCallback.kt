/*
 * Turns one captured MutableState into a one-argument callback whose body is chosen by the id
 * given at construction. For example, id 3 backs the tab switch in MultiSiteScaffold by routing a
 * MultiWebSiteShellConfig to openSite. Both the id and the state are fixed, so an instance always
 * forwards to the same body.
 */
package com.brimevo.ui.shell

import android.view.SurfaceHolder
import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.brimevo.core.shell.MultiWebSiteShellConfig

// Shared one-argument lambda; `$r8$classId` selects which lambda body runs.
class StateCallback(mutableState: MutableState<*>, i: Int) : Function1<Any?, Any?> {
    @JvmField
    val `$r8$classId`: Int = i

    @JvmField
    val `f$0`: MutableState<*> = mutableState

    override fun invoke(obj: Any?): Any? {
        // Any id other than 0 to 11 runs the ConsoleLogEntry body. Each branch casts the argument,
        // so an argument of the wrong type throws ClassCastException.
        when (`$r8$classId`) {
            // Every body takes the state as its first argument and the call argument as its
            // second. An instance therefore accepts only the argument type that its id casts to.
            0 -> return keepWebView(`f$0`, obj as WebView)
            // This id forwards to a body held on GalleryOverlayToggle. Every
            // other id calls a body in this package directly.
            1 -> return GalleryOverlayToggle.toggleOverlays(`f$0`, obj as Offset)
            2 -> return setPageTitle(`f$0`, obj as String)
            3 -> return openSite(`f$0`, obj as MultiWebSiteShellConfig)
            // A null argument fails this cast before the body is reached.
            4 -> return setLoading(`f$0`, obj as Boolean)
            5 -> return releaseVideoPlayer(`f$0`, obj as SurfaceHolder)
            6 -> return destroyWebViewOnDispose(`f$0`, obj as DisposableEffectScope)
            7 -> return loadUrlIfChanged(`f$0`, obj as WebView)
            8 -> return setDontShowAgain(`f$0`, obj as Boolean)
            9 -> return setActivationCode(`f$0`, obj as String)
            10 -> return setPageUrl(`f$0`, obj as String)
            11 -> return openLink(`f$0`, obj as String)
            else -> return appendConsoleEntry(`f$0`, obj as ConsoleLogEntry)
        }
    }
}
