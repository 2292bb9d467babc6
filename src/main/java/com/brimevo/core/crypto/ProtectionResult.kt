/*
 * The protection check's two flags and the threat names they yield.
 */
package com.brimevo.core.crypto

/** What the check of the running app found. */
data class ProtectionResult(val debuggerAttached: Boolean, val debuggable: Boolean) {
    /**
     * When both flags are false, the list is empty.
     */
    val threats: List<String>
        get() = listOfNotNull("debugger attached".takeIf { debuggerAttached }, "app debuggable".takeIf { debuggable })
}
