/*
 * Packs both module lists and the flag into one Triple, in argument order.
 */
package com.brimevo.core.webview

import com.brimevo.core.extension.ExtensionModule

internal fun extensionPanelSyncCombine(
    modules: List<ExtensionModule>,
    injectedModules: List<ExtensionModule>,
    hasRulesOrNodePath: Boolean
) = Triple(modules, injectedModules, hasRulesOrNodePath)
