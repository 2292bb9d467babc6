/*
 * Sorts module permissions into eight labelled categories in a fixed order, pairing each localized
 * group title from Strings with the ModulePermission constants it covers. The whole table is one
 * read-only list built when the object is first accessed, so callers read it rather than build it.
 */
package com.brimevo.core.extension

import com.brimevo.core.i18n.Strings

object ModulePermissionGroups {
    /**
     * The order of this list is the order of the groups. Each of the 31 permissions listed here
     * appears once, and none is in two groups. Because this is a stored val, every Strings label
     * is read once, when the object is initialized, unlike the enum getters, which read Strings
     * again on each access.
     */
    val groups = listOf(
        PermissionGroup(
            Strings.permGroupBasic,
            listOf(ModulePermission.DOM_ACCESS, ModulePermission.DOM_OBSERVE, ModulePermission.CSS_INJECT)
        ),
        PermissionGroup(
            Strings.permGroupStorage,
            listOf(ModulePermission.STORAGE, ModulePermission.COOKIE, ModulePermission.INDEXED_DB, ModulePermission.CACHE)
        ),
        PermissionGroup(
            Strings.permGroupNetwork,
            listOf(ModulePermission.NETWORK, ModulePermission.WEBSOCKET, ModulePermission.FETCH_INTERCEPT)
        ),
        PermissionGroup(
            Strings.permGroupInteraction,
            listOf(ModulePermission.CLIPBOARD, ModulePermission.NOTIFICATION, ModulePermission.ALERT, ModulePermission.KEYBOARD, ModulePermission.MOUSE, ModulePermission.TOUCH)
        ),
        PermissionGroup(
            Strings.permGroupDevice,
            listOf(ModulePermission.LOCATION, ModulePermission.CAMERA, ModulePermission.MICROPHONE, ModulePermission.DEVICE_INFO)
        ),
        PermissionGroup(
            Strings.permGroupMediaPerm,
            listOf(ModulePermission.MEDIA, ModulePermission.FULLSCREEN, ModulePermission.PICTURE_IN_PICTURE, ModulePermission.SCREEN_CAPTURE)
        ),
        PermissionGroup(
            Strings.permGroupFile,
            listOf(ModulePermission.DOWNLOAD, ModulePermission.FILE_ACCESS)
        ),
        PermissionGroup(
            Strings.permGroupAdvanced,
            listOf(ModulePermission.EVAL, ModulePermission.IFRAME, ModulePermission.WINDOW_OPEN, ModulePermission.HISTORY, ModulePermission.NAVIGATION)
        )
    )
}
