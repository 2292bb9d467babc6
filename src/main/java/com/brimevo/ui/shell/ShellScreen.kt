/*
 * Builds the app's top-level screen: exactly one main view picked from the config, with the shell
 * dialogs and the activation gate always added. It also holds the page-level WebView hosting.
 * PageWebView creates the WebView, hands it to onWebViewCreated, keeps it in state, loads url
 * changes into it and destroys it on dispose. The small helpers write into MutableState of unknown
 * type through put, so a wrong value type only shows up when a reader casts it.
 */
package com.brimevo.ui.shell

import android.content.Context
import android.media.MediaPlayer
import android.webkit.WebView
import android.widget.Toast
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.viewinterop.AndroidView
import com.brimevo.core.i18n.Strings
import com.brimevo.core.shell.ShellConfig
import com.brimevo.core.webview.LongPressHandler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The app's whole screen, as the config sets it up. */
@Composable
fun ShellScreen(config: ShellConfig, activity: ShellActivity) {
    val systemDark = isSystemInDarkTheme()
    // Keyed on the system theme, so the activity is told again each time it flips.
    LaunchedEffect(systemDark) { ActivityValueCallback(activity, 2)(systemDark) }
    // The music player exists only when bgm is configured. Keying the effect on bgm releases the
    // old player when the map changes.
    config.bgm?.let { bgm ->
        val player = remember { mutableStateOf<MediaPlayer?>(null) }
        DisposableEffect(bgm, effect = ShellActivityCallback(2, bgm, player) as DisposableEffectScope.() -> DisposableEffectResult)
    }
    when {
        // Checked in order, so the first match wins: a config with both gallery and media shows
        // only the gallery, and "feed" mode applies only when sites exist.
        config.gallery.isNotEmpty() -> ShellGalleryPlayer(config.gallery, CapturedCall(activity, 3))
        config.media != null -> ShellVideo(config.media, activity)
        config.sites.isNotEmpty() && config.sitesMode == "feed" -> SitesFeed(config, activity)
        config.sites.isNotEmpty() -> MultiSiteScaffold(config, activity)
        else -> WebPage(config, activity)
    }
    // Both are composed in every mode, after the main content.
    ShellDialogs(activity)
    ShellGate(config, activity)
}

@Composable
private fun WebPage(config: ShellConfig, activity: ShellActivity) {
    // Null until PageWebView's factory stores the view, so the nav bar appears only after that.
    val webView = remember { mutableStateOf<WebView?>(null) }
    Column(Modifier.fillMaxSize()) {
        // The bar disappears once progress reaches 100.
        if (activity.progress.intValue < 100) {
            LinearProgressIndicator(
                progress = CapturedCall(activity.progress, 0) as () -> Float,
                modifier = Modifier.fillMaxWidth()
            )
        }
        PageWebView(activity, config, activity.pageUrl, webView, Modifier.weight(1f))
        webView.value?.let {
            // takeUnless gives a null reload action while loading, so NavBar shows that button
            // disabled.
            NavBar(
                Strings.back to WebViewNavAction(it, 0),
                Strings.forward to WebViewNavAction(it, 2),
                Strings.reload to WebViewNavAction(it, 3).takeUnless { activity.loading.value },
                Strings.top to WebViewNavAction(it, 4),
                Strings.console to { activity.consoleOpen.value = true }
            )
        }
    }
}

/** A row of text buttons under a page; a null action shows its button disabled. */
@Composable
internal fun NavBar(vararg buttons: Pair<String, Function0<*>?>) {
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceEvenly) {
        // A null action disables its button, so invoke is never reached through it.
        buttons.forEach { (label, action) -> TextButton({ action?.invoke() }, enabled = action != null) { Text(label) } }
    }
}

@Composable
private fun ShellDialogs(activity: ShellActivity) {
    // Shared by the exit dialog and the load-error dialog.
    val dismiss = ShellDialogAction(activity, 0) as () -> Unit
    if (activity.exitDialog.value) {
        AlertDialog(
            onDismissRequest = dismiss,
            confirmButton = { TextButton(ShellDialogAction(activity, 1) as () -> Unit) { Text(Strings.exit) } },
            dismissButton = { TextButton(dismiss) { Text(Strings.cancel) } },
            title = { Text(Strings.exitTitle) }
        )
    }
    if (activity.consoleOpen.value) {
        val close = { activity.consoleOpen.value = false }
        // The copy action below gets this same list, as read during this composition.
        val entries = activity.consoleEntries.value
        // 24-hour time in a fixed locale, for example 14:05:09, whatever the device locale is.
        val format = remember { SimpleDateFormat("HH:mm:ss", Locale.US) }
        val copy = ButtonAction(entries, LocalClipboardManager.current, LocalContext.current, format, 1)
        AlertDialog(
            onDismissRequest = close,
            confirmButton = { TextButton(copy as () -> Unit) { Text(Strings.copy) } },
            dismissButton = { TextButton(close) { Text(Strings.close) } },
            title = { Text(Strings.console) },
            text = { Column(Modifier.verticalScroll(rememberScrollState())) { entries.forEach { Text(consoleLine(it, format)) } } }
        )
    }
    // The dialog stays while loadError holds a message. Dismissing it goes through the same
    // dismiss action as the exit dialog.
    activity.loadError.value?.let {
        AlertDialog(
            onDismissRequest = dismiss,
            confirmButton = { TextButton(ShellDialogAction(activity, 2) as () -> Unit) { Text(Strings.retry) } },
            title = { Text(Strings.loadFailed) },
            text = { Text(it) }
        )
    }
}

/** A page: the WebView that onWebViewCreated sets up, loading [url] whenever it changes. */
@Composable
internal fun PageWebView(
    activity: ShellActivity,
    config: ShellConfig,
    url: MutableState<String>,
    webView: MutableState<WebView?>,
    modifier: Modifier
) {
    Box(modifier) {
        // The factory runs once per view. update runs after it and again whenever the url state it
        // reads changes.
        AndroidView(
            factory = { context ->
                WebView(context).also {
                    ShellActivityCallback(0, activity, config)(it)
                    StateCallback(webView, 0)(it)
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = StateCallback(url, 7) as (WebView) -> Unit
        )
        activity.longPress.value?.let { pressed ->
            val clipboard = LocalClipboardManager.current
            val dismiss = { activity.menuOpen.value = false }
            // Press coordinates become pixel offsets, with fractions dropped: 120.7 becomes 120.
            Box(Modifier.offset { IntOffset(activity.pressX.floatValue.toInt(), activity.pressY.floatValue.toInt()) }) {
                DropdownMenu(
                    activity.menuOpen.value,
                    dismiss,
                    content = ThreeArgCallback(
                        pressed, { link: String -> clipboard.setText(AnnotatedString(link)) }, StateCallback(url, 11), dismiss, 1
                    ) as @Composable ColumnScope.() -> Unit
                )
            }
        }
    }
    // Keyed on Unit, so this is installed once, and its dispose destroys the WebView when this
    // page leaves composition.
    DisposableEffect(Unit, effect = StateCallback(webView, 6) as DisposableEffectScope.() -> DisposableEffectResult)
}

/**
 * Runs [content] with the composer that a compiled composable body was handed. The caller's change
 * flags describe its own parameters, not the values [content] captures, so they go on with the force bit.
 */
internal fun compose(composer: Composer?, changed: Int, content: @Composable () -> Unit) = (content as (Composer?, Int) -> Unit)(composer, changed or 1)

/**
 * The cast is unchecked because of erasure, so a value of the wrong type is stored silently and
 * fails only where a reader casts it, as loadUrlIfChanged does with String.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> MutableState<*>.put(value: T) {
    (this as MutableState<T>).value = value
}

internal fun keepWebView(state: MutableState<*>, webView: WebView) = state.put(webView)

internal fun setPageTitle(title: MutableState<*>, value: String) = title.put(value)

internal fun setLoading(loading: MutableState<*>, value: Boolean) = loading.put(value)

/**
 * Destroys whatever WebView the state holds at dispose time, and does nothing if it is null.
 */
internal fun destroyWebViewOnDispose(webView: MutableState<*>, scope: DisposableEffectScope) =
    scope.onDispose { (webView.value as WebView?)?.destroy() }

internal fun loadUrlIfChanged(url: MutableState<*>, webView: WebView) {
    val target = url.value as String
    // An empty target is skipped. A target equal to the view's current url is not loaded again, so
    // repeated update calls do not reload the page.
    if (target.isNotEmpty() && target != webView.url) webView.loadUrl(target)
}

internal fun setPageUrl(url: MutableState<*>, value: String) = url.put(value)

/**
 * 45 becomes 0.45, the fraction the progress indicator expects.
 */
internal fun progressFraction(progress: MutableIntState) = progress.intValue / 100f

internal fun openLink(url: MutableState<*>, link: String) = url.put(link)

data class ConsoleLogEntry(val level: String, val message: String, val time: Long)

/**
 * Time, level and message separated by spaces, for example "14:05:09 ERROR message".
 */
internal fun consoleLine(entry: ConsoleLogEntry, format: SimpleDateFormat) = "${format.format(Date(entry.time))} ${entry.level} ${entry.message}"

/**
 * Appending builds a new list, so the state sees a new value and recomposes while the old list is
 * left untouched.
 */
internal fun appendConsoleEntry(entries: MutableState<*>, entry: ConsoleLogEntry) = entries.put(entries.value as List<*> + entry)

internal fun showLongPressMenu(
    result: MutableState<*>, x: MutableFloatState, y: MutableFloatState, menuOpen: MutableState<*>,
    pressed: LongPressHandler.LongPressResult, pressX: Float, pressY: Float
) {
    // The result and coordinates are written before the menu opens, so it opens at the new
    // position.
    result.put(pressed)
    x.floatValue = pressX
    y.floatValue = pressY
    menuOpen.put(true)
}

/** The console's copy action: every entry with its time onto the clipboard, then a toast. */
internal fun copyConsole(entries: List<*>, clipboard: ClipboardManager, context: Context, format: SimpleDateFormat) {
    // One line per entry in the same format the console dialog shows, joined with newlines.
    clipboard.setText(AnnotatedString(entries.joinToString("\n") { consoleLine(it as ConsoleLogEntry, format) }))
    Toast.makeText(context, Strings.copied, Toast.LENGTH_SHORT).show()
}
