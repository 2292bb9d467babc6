/*
 * Permission names for extension modules, with labeled groups of them and a named module.
 */
package com.brimevo.core.extension

/**
 * Declaration order fixes each constant's ordinal().
 */
enum class ModulePermission {
    DOM_ACCESS, DOM_OBSERVE, CSS_INJECT,
    STORAGE, COOKIE, INDEXED_DB, CACHE,
    NETWORK, WEBSOCKET, FETCH_INTERCEPT,
    CLIPBOARD, NOTIFICATION, ALERT, KEYBOARD, MOUSE, TOUCH,
    LOCATION, CAMERA, MICROPHONE, DEVICE_INFO,
    MEDIA, FULLSCREEN, PICTURE_IN_PICTURE, SCREEN_CAPTURE,
    DOWNLOAD, FILE_ACCESS,
    EVAL, IFRAME, WINDOW_OPEN, HISTORY, NAVIGATION,
}

data class PermissionGroup(val label: String, val permissions: List<ModulePermission>)

data class ExtensionModule(val name: String)
