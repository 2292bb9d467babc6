package com.brimevo.ui.shell

import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import com.brimevo.core.engine.BrowserSurface
import com.brimevo.core.shell.ShellConfig
import com.brimevo.core.webview.NativeBridge
import com.brimevo.ui.theme.WtaTypography
import kotlinx.coroutines.launch

class ShellActivity : ComponentActivity() {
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

    val progress = mutableIntStateOf(0)
    val loading = mutableStateOf(false)
    val pageTitle = mutableStateOf("")
    val pageUrl = mutableStateOf("")
    var browserSurface: BrowserSurface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = ShellConfig.load(this)
        setContent(content = ShellActivityLambda4(this, config) as @Composable () -> Unit)
    }

    fun applyStatusBarColor(colorMode: String, customColor: String, darkIcons: Boolean, systemDark: Boolean, alpha: Float) {
        TODO("issue 3")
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

        fun onBooleanValue(activity: ShellActivity, systemDark: Boolean?) =
            activity.lifecycleScope.launch { activity.applyStatusBarForTheme(systemDark == true) }

        fun onShowFileChooser(activity: ShellActivity, callback: ValueCallback<*>?, params: WebChromeClient.FileChooserParams?): Boolean =
            TODO("issue 3")

        fun onShowCustomView(activity: ShellActivity, view: View?, callback: WebChromeClient.CustomViewCallback?): Unit =
            TODO("issue 3")

        fun webViewGoBack(webView: WebView): Unit = TODO("issue 3")

        fun webViewGoForward(webView: WebView): Unit = TODO("issue 3")

        fun webViewReload(webView: WebView): Unit = TODO("issue 3")

        fun webViewScrollToTop(webView: WebView): Unit = TODO("issue 3")

        fun onDismissRequest(activity: ShellActivity): Unit = TODO("issue 3")

        fun onConfirmRequest(activity: ShellActivity): Unit = TODO("issue 3")

        fun onRetryRequest(activity: ShellActivity): Unit = TODO("issue 3")

        fun onExitRequest(activity: ShellActivity): Unit = TODO("issue 3")

        fun shellThemedContent(config: ShellConfig, activity: ShellActivity, composer: Composer?, changed: Int) {
            val content: @Composable () -> Unit = {
                MaterialTheme(typography = WtaTypography, content = ShellActivityLambda4(config, activity) as @Composable () -> Unit)
            }
            (content as (Composer?, Int) -> Unit)(composer, changed)
        }

        fun shellContent(config: ShellConfig, activity: ShellActivity, composer: Composer?, changed: Int) {
            val content: @Composable () -> Unit = { ShellScreen(config, activity) }
            (content as (Composer?, Int) -> Unit)(composer, changed)
        }

        /** Sets up a page's WebView: settings, the clients joined to the screen's callbacks, the JS bridge. */
        fun onWebViewCreated(activity: ShellActivity, config: ShellConfig, webView: WebView?) {
            val view = webView ?: return
            view.settings.javaScriptEnabled = true
            view.settings.domStorageEnabled = true
            view.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String?, favicon: android.graphics.Bitmap?) {
                    ShellScreenKtExternalSyntheticLambda1(activity.loading, 4)(true)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    ShellScreenKtExternalSyntheticLambda1(activity.loading, 4)(false)
                    ShellScreenKtExternalSyntheticLambda1(activity.pageUrl, 10)(url)
                }
            }
            view.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    view.post(ShellActivityLambda1(activity, newProgress, 0))
                }

                override fun onReceivedTitle(view: WebView, title: String) {
                    ShellActivityLambda10(activity, 1)(title)
                    ShellScreenKtExternalSyntheticLambda1(activity.pageTitle, 2)(title)
                }
            }
            view.addJavascriptInterface(NativeBridge(activity, activity.lifecycleScope), "NativeBridge")
            view.loadUrl(config.url)
            ShellActivityLambda10(activity, 0)(BrowserSurface(view))
        }
    }
}
