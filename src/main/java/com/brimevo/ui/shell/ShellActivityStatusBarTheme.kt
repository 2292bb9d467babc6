package com.brimevo.ui.shell

/** Re-applies the status bar colors for the current light/dark theme unless immersive fullscreen is on. */
internal suspend fun ShellActivity.applyStatusBarForTheme(systemDark: Boolean) {
    // With immersive fullscreen on, the bar is left untouched. Otherwise the dark-variant settings
    // are used only when systemDark is true.
    if (!immersiveFullscreenEnabled) {
        val colorMode = if (systemDark) statusBarColorModeDark else statusBarColorMode
        val customColor = if (systemDark) statusBarCustomColorDark else statusBarCustomColor
        val darkIcons = if (systemDark) statusBarDarkIconsDark else statusBarDarkIcons
        val alpha = if (systemDark) statusBarBackgroundAlphaDark else statusBarBackgroundAlpha
        applyStatusBarColor(colorMode, customColor, darkIcons, systemDark, alpha)
    }
}
