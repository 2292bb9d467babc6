/*
 * Toasts a MediaSaver result as completion text with the filename, or as failure text with the
 * error message in place of "%s". It does not switch to the main thread itself.
 */
package com.brimevo.core.webview

import android.widget.Toast
import com.brimevo.core.i18n.Strings
import com.brimevo.util.MediaSaver

internal suspend fun NativeBridge.showVideoResultToast(
    result: MediaSaver.SaveResult,
    filename: String
) {
    when (result) {
        is MediaSaver.SaveResult.Success -> {
            Toast.makeText(context, Strings.downloadComplete.replace("%s", filename), Toast.LENGTH_SHORT).show()
        }
        is MediaSaver.SaveResult.Error -> {
            Toast.makeText(context, Strings.downloadFailedWithReason.replace("%s", result.message), Toast.LENGTH_SHORT).show()
        }
    }
}
