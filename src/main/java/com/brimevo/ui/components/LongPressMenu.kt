package com.brimevo.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import com.brimevo.core.webview.LongPressHandler

internal fun `$r8$lambda$_09SJXKzGs1pKJJJX05qAEAS4sk`(
    result: LongPressHandler.LongPressResult, onCopy: Function1<*, *>, onOpen: Function1<*, *>, onDismiss: Function0<*>,
    scope: ColumnScope, composer: Composer, changed: Int
): Unit = TODO("issue 8")
