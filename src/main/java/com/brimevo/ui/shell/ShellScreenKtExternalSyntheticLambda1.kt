package com.brimevo.ui.shell

import android.view.SurfaceHolder
import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.brimevo.core.shell.MultiWebSiteShellConfig

// Shared one-argument lambda; `$r8$classId` selects which lambda body runs.
class ShellScreenKtExternalSyntheticLambda1(mutableState: MutableState<*>, i: Int) : Function1<Any?, Any?> {
    @JvmField
    val `$r8$classId`: Int = i

    @JvmField
    val `f$0`: MutableState<*> = mutableState

    override fun invoke(obj: Any?): Any? {
        // Any id other than 0 to 11 runs the ConsoleLogEntry body. Each branch casts the argument,
        // so an argument of the wrong type throws ClassCastException.
        when (`$r8$classId`) {
            0 -> return `$r8$lambda$n_0yFOSQTkW8mCdf0uA9J9TPzsQ`(`f$0`, obj as WebView)
            // This id forwards to a body held on `ShellGalleryKt$ShellGalleryPlayer$6$1`. Every
            // other id calls a body in this package directly.
            1 -> return `ShellGalleryKt$ShellGalleryPlayer$6$1`.`$r8$lambda$B5GEjKfOZ3IxPu_l59hlEewWDLs`(`f$0`, obj as Offset)
            2 -> return `$r8$lambda$CyEXN8rsdFajlWwW3lQxhpUNoHM`(`f$0`, obj as String)
            3 -> return `$r8$lambda$vBSfG_l_oKHcj33GUbpnKqyN1p8`(`f$0`, obj as MultiWebSiteShellConfig)
            4 -> {
                // A null argument fails this cast before the body is reached.
                val booleanValue = obj as Boolean
                return `$r8$lambda$2N0us2hgzenXNa9zoNh12KcuNvg`(`f$0`, booleanValue)
            }
            5 -> return `$r8$lambda$HsVpXqzfPDkcQToAlAziYuxSD6Q`(`f$0`, obj as SurfaceHolder)
            6 -> return `$r8$lambda$E5dj8JU7MKSMXMVbE2BV6gRMeQo`(`f$0`, obj as DisposableEffectScope)
            7 -> return `$r8$lambda$uR9_8Q1Vyonq2mJKDauh_9d6K5E`(`f$0`, obj as WebView)
            8 -> {
                val booleanValue = obj as Boolean
                return `$r8$lambda$xPMh_Vf9rNz6sChKGO2IlC6Ccz4`(`f$0`, booleanValue)
            }
            9 -> return `$r8$lambda$tQ6ndC7LKXe0MtlhvL2lJIp0JRE`(`f$0`, obj as String)
            10 -> return `$r8$lambda$33_kgXUWjZ6G5c2gizvEsj4IPdQ`(`f$0`, obj as String)
            11 -> return `$r8$lambda$3BhH2hO3XlhULyqocDQrdWLRMg0`(`f$0`, obj as String)
            else -> return `$r8$lambda$Xjbh9cmCnOm92_pWBeHxLeP_tHk`(`f$0`, obj as ConsoleLogEntry)
        }
    }
}
