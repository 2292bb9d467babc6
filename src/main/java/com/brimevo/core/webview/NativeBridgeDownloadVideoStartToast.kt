/*
 * Toasts the start-download text with the filename in place of "%s", and must be called on the
 * main thread.
 */
package com.brimevo.core.webview

import android.widget.Toast
import com.brimevo.core.i18n.Strings

internal suspend fun NativeBridge.showVideoStartToast(filename: String) {
    Toast.makeText(context, Strings.startDownload.replace("%s", filename), Toast.LENGTH_SHORT).show()
}
