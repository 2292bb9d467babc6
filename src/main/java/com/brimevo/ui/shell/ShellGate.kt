package com.brimevo.ui.shell

import android.content.Context
import androidx.compose.runtime.MutableState
import com.brimevo.core.announcement.AnnouncementManager
import com.brimevo.core.shell.ShellConfig

internal fun onAnnouncementResult(context: Context, manager: AnnouncementManager, dontShowAgain: Boolean?): Unit = TODO("issue 7")

internal fun `$r8$lambda$xPMh_Vf9rNz6sChKGO2IlC6Ccz4`(dontShowAgain: MutableState<*>, checked: Boolean): Unit = TODO("issue 7")

internal fun `$r8$lambda$tQ6ndC7LKXe0MtlhvL2lJIp0JRE`(code: MutableState<*>, value: String): Unit = TODO("issue 7")

internal fun `$r8$lambda$euLCJvd3uvlaD6w8ZA8usahQZqE`(
    check: Function1<*, *>, config: ShellConfig, code: MutableState<*>, error: MutableState<*>
): Unit = TODO("issue 7")

internal fun `$r8$lambda$uy_Tj5QIDNzKUyQ_t6U0jv5ibqE`(
    config: ShellConfig, code: MutableState<*>, error: MutableState<*>, locked: MutableState<*>,
    manager: AnnouncementManager, attempts: MutableState<*>, entered: String
): Unit = TODO("issue 7")
