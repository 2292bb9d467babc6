package com.brimevo.ui.shell

import android.os.Handler
import com.brimevo.core.crypto.ProtectionResult
import com.brimevo.data.model.ApkEncryptionConfig

object ShellHardeningGuard {
    fun onProtectionResult(response: ApkEncryptionConfig.ThreatResponse, handler: Handler, result: ProtectionResult?): Unit =
        TODO("issue 9")
}
