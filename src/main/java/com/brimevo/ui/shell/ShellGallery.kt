package com.brimevo.ui.shell

import android.app.Activity
import android.content.Context
import android.view.SurfaceHolder
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import com.brimevo.core.shell.GalleryShellItem
import com.brimevo.core.shell.MediaShellConfig

object `ShellGalleryKt$ShellGalleryPlayer$6$1` {
    fun `$r8$lambda$B5GEjKfOZ3IxPu_l59hlEewWDLs`(overlays: MutableState<*>, offset: Offset): Unit = TODO("issue 6")
}

internal fun `$r8$lambda$gNAYPhersLpBuRoiko9laLWkFxU`(pager: PagerState): Int = TODO("issue 6")

internal fun `$r8$lambda$4UVzOsChPY5iEdTQgGnlLvnTLX8`(onBack: Function0<*>): Unit = TODO("issue 6")

internal fun `$r8$lambda$4Mb5ktWIykMPwIy_U9kF1_P_AVc`(activity: Activity): Unit = TODO("issue 6")

internal fun `$r8$lambda$7Clg3fEsMi0N6vM_bnKJIF1wAp0`(
    back: Function0<*>, item: GalleryShellItem, position: State<*>, items: MutableState<*>,
    scope: AnimatedVisibilityScope, composer: Composer, changed: Int
): Unit = TODO("issue 6")

internal fun `$r8$lambda$rp7c8RvXyPaYsmNi54EHwslH_Og`(
    items: List<*>, previous: Function0<*>, next: Function0<*>, pick: Function1<*, *>,
    scope: AnimatedVisibilityScope, composer: Composer, changed: Int
): Unit = TODO("issue 6")

internal fun `$r8$lambda$Hd0Vk14N50MzhueFISi3uFlpnZI`(
    context: Context, player: MutableState<*>, media: MediaShellConfig, width: MutableIntState, height: MutableIntState,
    prepared: MutableState<*>, holder: SurfaceHolder
): Unit = TODO("issue 6")

internal fun `$r8$lambda$HsVpXqzfPDkcQToAlAziYuxSD6Q`(player: MutableState<*>, holder: SurfaceHolder): Unit = TODO("issue 6")

internal fun bgmPlayerDisposableEffect(bgm: Map<*, *>, player: MutableState<*>, scope: DisposableEffectScope): DisposableEffectResult =
    TODO("issue 6")
