/*
 * Passed to compose with the given composer and changed flags, emitting a caption and three
 * DropdownMenuItem rows into the caller's column. onCopy and onOpen arrive as erased Function1
 * values and are cast to take the URL String only when clicked.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.core.webview.LongPressHandler
import com.brimevo.ui.shell.compose

/** The long-press menu: the pressed url, then copy it, open it, or dismiss. */
@Suppress("UNCHECKED_CAST")
internal fun longPressMenuContent(
    result: LongPressHandler.LongPressResult, onCopy: Function1<*, *>, onOpen: Function1<*, *>, onDismiss: Function0<*>,
    scope: ColumnScope, composer: Composer, changed: Int
) = compose(composer, changed) {
    // Alignment.Start needs the ColumnScope receiver, hence with(scope). The padding is 12dp
    // horizontal and 4dp vertical.
    Text("${result.kind}: ${result.url}", with(scope) { Modifier.align(Alignment.Start) }.padding(12.dp, 4.dp), style = MaterialTheme.typography.labelMedium)
    // In both action items the URL callback runs first and onDismiss after it.
    DropdownMenuItem({ Text(Strings.copyLink) }, {
        (onCopy as (String) -> Any?)(result.url)
        onDismiss()
    })
    DropdownMenuItem({ Text(Strings.openLink) }, {
        (onOpen as (String) -> Any?)(result.url)
        onDismiss()
    })
    DropdownMenuItem({ Text(Strings.dismiss) }, { onDismiss() })
}
