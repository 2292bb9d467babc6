/*
 * Shows the configured site in a WebView inside Compose content and holds the state that the
 * page's events feed. onCreate loads ShellConfig and runs the protection check. In floating-window
 * mode it starts FloatingWindowService and finishes; otherwise it installs the back handler and
 * the content. onWebViewCreated wires each WebView's clients through small dispatch classes
 * (StateCallback, PostedIntAction, ActivityValueCallback, ChromeClientCallback) into the
 * companion's handlers.
 */
package com.brimevo.ui.shell

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Debug
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.brimevo.core.crypto.ProtectionResult
import com.brimevo.core.engine.BrowserSurface
import com.brimevo.core.floatingwindow.FloatingWindowService
import com.brimevo.core.i18n.Strings
import com.brimevo.core.shell.ShellConfig
import com.brimevo.core.webview.LongPressHandler
import com.brimevo.core.webview.MediaSessionBridge
import com.brimevo.core.webview.NativeBridge
import com.brimevo.core.webview.NativeBridgePlatformApis
import com.brimevo.data.model.ApkEncryptionConfig
import com.brimevo.ui.theme.WtaTypography
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class ShellActivity : ComponentActivity() {
    /**
     * Set first in onCreate. Reading it, or any getter below, before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: ShellConfig
    val immersiveFullscreenEnabled get() = config.immersiveFullscreen
    val statusBarColorMode get() = config.statusBarColorMode
    val statusBarColorModeDark get() = config.statusBarColorModeDark
    val statusBarCustomColor get() = config.statusBarCustomColor
    val statusBarCustomColorDark get() = config.statusBarCustomColorDark
    val statusBarDarkIcons get() = config.statusBarDarkIcons
    val statusBarDarkIconsDark get() = config.statusBarDarkIconsDark
    val statusBarBackgroundAlpha get() = config.statusBarBackgroundAlpha
    val statusBarBackgroundAlphaDark get() = config.statusBarBackgroundAlphaDark

    /**
     * Load progress on WebView's 0 to 100 scale, written through PostedIntAction id 0 and
     * handlePostedValue.
     */
    val progress = mutableIntStateOf(0)
    /**
     * Set to true by onPageStarted and to false by onPageFinished, each through StateCallback id
     * 4.
     */
    val loading = mutableStateOf(false)
    val pageTitle = mutableStateOf("")
    val pageUrl = mutableStateOf("")
    /**
     * These four states go together to ThreeArgCallback, which LongPressHandler calls with the
     * result and the press point.
     */
    val longPress = mutableStateOf<LongPressHandler.LongPressResult?>(null)
    val pressX = mutableFloatStateOf(0f)
    val pressY = mutableFloatStateOf(0f)
    val menuOpen = mutableStateOf(false)
    val consoleEntries = mutableStateOf(emptyList<ConsoleLogEntry>())
    val consoleOpen = mutableStateOf(false)
    val exitDialog = mutableStateOf(false)
    /**
     * Description of the last main-frame load error, or null when none is pending; dismiss and
     * retry both clear it.
     */
    val loadError = mutableStateOf<String?>(null)
    /**
     * Set last in onWebViewCreated through ActivityValueCallback id 0. While it is null, back goes
     * straight to the exit action.
     */
    var browserSurface: BrowserSurface? = null
    /**
     * The page's pending file-chooser callback, held from onShowFileChooser until the picker
     * returns.
     */
    private var fileCallback: ValueCallback<Array<Uri>?>? = null
    /**
     * Registered as a property so it exists before the activity starts, as
     * registerForActivityResult requires. RESULT_OK with a data URI gives a one-URI array;
     * anything else gives null, which WebView reads as a cancelled choice. The callback is then
     * dropped.
     */
    private val picker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        fileCallback?.onReceiveValue(it.data?.data?.takeIf { _ -> it.resultCode == RESULT_OK }?.let { uri -> arrayOf(uri) })
        fileCallback = null
    }
    /**
     * The fullscreen view from onShowCustomView; it is non-null exactly while attached to the
     * decor view.
     */
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /** Acts on the protection check's threats: what = the response, obj = the threats found. */
    val guardHandler by lazy {
        // Runs on the main thread. Any what other than CLOSE_APP's ordinal shows a long toast with
        // each %s in Strings.securityWarning replaced by obj's string form.
        Handler(mainLooper) {
            if (it.what == ApkEncryptionConfig.ThreatResponse.CLOSE_APP.ordinal) finishAndRemoveTask()
            else Toast.makeText(this, Strings.securityWarning.replace("%s", "${it.obj}"), Toast.LENGTH_LONG).show()
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = ShellConfig.load(this)
        // Infix and binds tighter than !=, so this reads as (flags and FLAG_DEBUGGABLE) != 0.
        val debuggable = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        // Runs before the floating-window branch, so both modes are checked.
        ShellActivityCallback(4, config.threatResponse, guardHandler)(ProtectionResult(Debug.isDebuggerConnected(), debuggable))
        // Returns right after finish(), so no back handler or content is set up for a closing
        // activity.
        if (config.floatingWindow) {
            NativeBridgePlatformApis.startForegroundService(this, Intent(this, FloatingWindowService::class.java))
            finish()
            return
        }
        if (immersiveFullscreenEnabled) showSystemBars(false)
        // Back first closes a fullscreen custom view, then walks the WebView's history, and only
        // when neither applies runs ShellDialogAction id 3.
        onBackPressedDispatcher.addCallback(this) {
            val webView = browserSurface?.webView
            when {
                customView != null -> hideCustomView()
                webView?.canGoBack() == true -> webViewGoBack(webView)
                else -> ShellDialogAction(this@ShellActivity, 3)()
            }
        }
        setContent(content = ShellActivityContent(this, config) as @Composable () -> Unit)
    }

    private fun showSystemBars(show: Boolean) = WindowCompat.getInsetsController(window, window.decorView).run {
        if (show) show(WindowInsetsCompat.Type.systemBars()) else hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Does nothing when no custom view is shown. The bars come back only outside immersive mode,
     * and the page is told last, once the view is gone.
     */
    fun hideCustomView() {
        (window.decorView as ViewGroup).removeView(customView ?: return)
        customView = null
        if (!immersiveFullscreenEnabled) showSystemBars(true)
        customViewCallback?.onCustomViewHidden()
    }

    /**
     * Example: CUSTOM with "#FF0000" and alpha 0.5 gives 255 × 0.5 = 127.5, rounded to 128, so the
     * color is 0x80FF0000. Other modes give black on a dark system theme and white otherwise.
     */
    fun applyStatusBarColor(colorMode: String, customColor: String, darkIcons: Boolean, systemDark: Boolean, alpha: Float) {
        val color = when (colorMode) {
            "TRANSPARENT" -> Color.TRANSPARENT
            "CUSTOM" -> Color.parseColor(customColor)
            else -> if (systemDark) Color.BLACK else Color.WHITE
        }
        window.statusBarColor = ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha).roundToInt())
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = darkIcons
    }

    companion object {
        fun handlePostedValue(activity: ShellActivity, progress: Int) {
            activity.progress.intValue = progress
        }

        fun onBrowserSurface(activity: ShellActivity, surface: BrowserSurface?) {
            activity.browserSurface = surface
        }

        fun onStringValue(activity: ShellActivity, title: String?) {
            activity.title = title
        }

        /**
         * Null counts as not dark. The update is launched in lifecycleScope, so it is cancelled
         * with the activity.
         */
        fun onBooleanValue(activity: ShellActivity, systemDark: Boolean?) =
            activity.lifecycleScope.launch { activity.applyStatusBarForTheme(systemDark == true) }

        @Suppress("UNCHECKED_CAST")
        fun onShowFileChooser(activity: ShellActivity, callback: ValueCallback<*>?, params: WebChromeClient.FileChooserParams?): Boolean {
            activity.fileCallback = callback as ValueCallback<Array<Uri>?>?
            activity.picker.launch(params?.createIntent() ?: return false)
            return true
        }

        /**
         * A null view is ignored. The view covers the whole decor view, and the bars stay hidden
         * until hideCustomView.
         */
        fun onShowCustomView(activity: ShellActivity, view: View?, callback: WebChromeClient.CustomViewCallback?) {
            val fullscreen = view ?: return
            activity.customView = fullscreen
            activity.customViewCallback = callback
            (activity.window.decorView as ViewGroup).addView(fullscreen, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            activity.showSystemBars(false)
        }

        fun webViewGoBack(webView: WebView) = webView.goBack()

        fun webViewGoForward(webView: WebView) = webView.goForward()

        fun webViewReload(webView: WebView) = webView.reload()

        fun webViewScrollToTop(webView: WebView) = webView.scrollTo(0, 0)

        fun onDismissRequest(activity: ShellActivity) {
            activity.exitDialog.value = false
            activity.loadError.value = null
        }

        fun onConfirmRequest(activity: ShellActivity) = activity.finish()

        /**
         * Clears the error before reloading; with no BrowserSurface yet, nothing reloads.
         */
        fun onRetryRequest(activity: ShellActivity) {
            activity.loadError.value = null
            activity.browserSurface?.webView?.reload()
        }

        fun onExitRequest(activity: ShellActivity) {
            activity.exitDialog.value = true
        }

        fun shellThemedContent(config: ShellConfig, activity: ShellActivity, composer: Composer?, changed: Int) = compose(composer, changed) {
            MaterialTheme(typography = WtaTypography, content = ShellActivityContent(config, activity) as @Composable () -> Unit)
        }

        fun shellContent(config: ShellConfig, activity: ShellActivity, composer: Composer?, changed: Int) = compose(composer, changed) {
            ShellScreen(config, activity)
        }

        /** Sets up a page's WebView: settings, the clients joined to the screen's callbacks, the JS bridge. */
        fun onWebViewCreated(activity: ShellActivity, config: ShellConfig, webView: WebView?) {
            val view = webView ?: return
            // JavaScript is needed for the two bridges added below, and DOM storage lets pages use
            // localStorage.
            view.settings.javaScriptEnabled = true
            view.settings.domStorageEnabled = true
            view.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String?, favicon: android.graphics.Bitmap?) {
                    StateCallback(activity.loading, 4)(true)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    StateCallback(activity.loading, 4)(false)
                    StateCallback(activity.pageUrl, 10)(url)
                }

                @Deprecated("Called for main-frame errors only")
                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String?) {
                    // Kept until onDismissRequest or onRetryRequest clears it; a later error
                    // overwrites it.
                    activity.loadError.value = description
                }
            }
            view.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    view.post(PostedIntAction(activity, newProgress, 0))
                }

                override fun onReceivedTitle(view: WebView, title: String) {
                    ActivityValueCallback(activity, 1)(title)
                    StateCallback(activity.pageTitle, 2)(title)
                }

                override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams) =
                    ChromeClientCallback(activity, 0)(callback, params) as Boolean

                override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                    ChromeClientCallback(activity, 1)(view, callback)
                }

                override fun onHideCustomView() = activity.hideCustomView()

                override fun onConsoleMessage(message: ConsoleMessage): Boolean {
                    val entry = ConsoleLogEntry(message.messageLevel().name, message.message(), System.currentTimeMillis())
                    StateCallback(activity.consoleEntries, 12)(entry)
                    // Returning true reports the message as handled, so WebView does not log it
                    // itself.
                    return true
                }
            }
            // Both bridges share lifecycleScope, so their pending work is cancelled when the
            // activity is destroyed.
            view.addJavascriptInterface(NativeBridge(activity, activity.lifecycleScope), "NativeBridge")
            view.addJavascriptInterface(MediaSessionBridge(activity, activity.lifecycleScope), "MediaSession")
            // Cast to the three-argument shape that LongPressHandler calls with the result and the
            // press point.
            val onLongPress = ThreeArgCallback(activity.longPress, activity.pressX, activity.pressY, activity.menuOpen)
            LongPressHandler(onLongPress as (LongPressHandler.LongPressResult, Float, Float) -> Any?).attach(view)
            view.loadUrl(config.url)
            // Published last, so back handling and retry only ever see a fully wired WebView.
            ActivityValueCallback(activity, 0)(BrowserSurface(view))
        }
    }
}
