/*
 * Lists the points in a page's lifecycle at which a module may run. For each point it stores the
 * DOM event name it is bound to, and it looks up the localized title and description from Strings
 * on every read.
 */
package com.brimevo.core.extension

import com.brimevo.core.i18n.Strings

/**
 * Module trigger time, with the DOM event it is bound to
 */
enum class ModuleRunTime(val jsEvent: String) {
    DOCUMENT_START("") ,      // no DOM event
    DOCUMENT_END("DOMContentLoaded"),
    DOCUMENT_IDLE("load"),
    CONTEXT_MENU("contextmenu"),
    BEFORE_UNLOAD("beforeunload") ,
    ;

    /**
     * These when expressions have no else branch, so adding a constant requires a matching case
     * both here and in description.
     */
    val displayName: String get() = when (this) {
        DOCUMENT_START -> Strings.runTimeDocStart
        DOCUMENT_END -> Strings.runTimeDocEnd
        DOCUMENT_IDLE -> Strings.runTimeDocIdle
        CONTEXT_MENU -> Strings.runTimeContextMenu
        BEFORE_UNLOAD -> Strings.runTimeBeforeUnload
    }

    val description: String get() = when (this) {
        DOCUMENT_START -> Strings.runTimeDocStartDesc
        DOCUMENT_END -> Strings.runTimeDocEndDesc
        DOCUMENT_IDLE -> Strings.runTimeDocIdleDesc
        CONTEXT_MENU -> Strings.runTimeContextMenuDesc
        BEFORE_UNLOAD -> Strings.runTimeBeforeUnloadDesc
    }
}
