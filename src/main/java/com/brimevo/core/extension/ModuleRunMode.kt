/*
 * Defines the two ways a module can be triggered, mapping each one to a localized name and
 * description from Strings and to a fixed icon name string.
 */
package com.brimevo.core.extension

import com.brimevo.core.i18n.Strings

/**
 * Module trigger mode
 */
enum class ModuleRunMode {
    INTERACTIVE,
    AUTO,
    ;

    /**
     * Each getter is a when with no else branch, so a new constant will not compile until it gets
     * a branch in all three getters.
     */
    val displayName: String get() = when (this) {
        INTERACTIVE -> Strings.runModeInteractive
        AUTO -> Strings.runModeAuto
    }

    val description: String get() = when (this) {
        INTERACTIVE -> Strings.runModeInteractiveDesc
        AUTO -> Strings.runModeAutoDesc
    }

    val icon: String get() = when (this) {
        INTERACTIVE -> "desktop_windows"
        AUTO -> "bolt"
    }
}
