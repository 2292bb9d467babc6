/*
 * Turns a protection check result into logging and, for any response other than LOG_ONLY, a
 * Handler message.
 */
package com.brimevo.ui.shell

import android.os.Handler
import com.brimevo.core.crypto.ProtectionResult
import com.brimevo.core.logging.AppLogger
import com.brimevo.data.model.ApkEncryptionConfig

object ShellHardeningGuard {
    /** Logs found threats; a WARN or CLOSE_APP response goes to [handler] as a message (what = the response). */
    fun onProtectionResult(response: ApkEncryptionConfig.ThreatResponse, handler: Handler, result: ProtectionResult?) {
        // A null result or null threat list becomes empty and ends the call with no log.
        val threats = result?.threats.orEmpty()
        if (threats.isEmpty()) return
        AppLogger.e("ShellHardeningGuard", "Threats found: $threats")
        // The message's what is the response's ordinal, and its obj is the threats joined with
        // commas.
        if (response != ApkEncryptionConfig.ThreatResponse.LOG_ONLY) handler.obtainMessage(response.ordinal, threats.joinToString()).sendToTarget()
    }
}
