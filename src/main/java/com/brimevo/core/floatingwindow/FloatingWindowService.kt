/*
 * A started service builds one overlay WebView and adds it to the window manager. The first start
 * creates the channel, goes foreground with a notification and builds the overlay. The
 * notification's stop action sends ACTION_STOP back here, so the service stops itself, and
 * onDestroy removes and destroys the WebView. The WebView is configured through SharedCallback id
 * 1, which calls handleAutoDetectLoad; its downloads run on the service's scope.
 */
package com.brimevo.core.floatingwindow

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.webkit.URLUtil
import android.webkit.WebView
import android.view.WindowManager
import com.brimevo.core.i18n.Strings
import com.brimevo.core.shell.ShellConfig
import com.brimevo.core.webview.NativeBridgePlatformApis
import com.brimevo.data.model.DownloadLocationMode
import com.brimevo.ui.shared.SharedCallback
import com.brimevo.util.MediaSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Shows the config's site in an overlay window, in the foreground with a stop action, until stopped. */
class FloatingWindowService : Service() {
    /**
     * Scope for this service's downloads. Cancelling it in onDestroy also stops downloads still
     * running.
     */
    private val scope = MainScope()
    var overlay: WebView? = null
        private set

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A stop request never builds an overlay, even when none exists yet.
        if (intent?.action == ACTION_STOP) {
            stopSelf()
            return START_NOT_STICKY
        }
        // Later starts while the overlay exists change nothing, so each service has at most one
        // overlay.
        if (overlay != null) return START_NOT_STICKY
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(NativeBridgePlatformApis.createChannel(CHANNEL, Strings.floatingWindow))
        val stop = NativeBridgePlatformApis.createServicePendingIntent(this, Intent(this, FloatingWindowService::class.java).setAction(ACTION_STOP))
        val notification = NativeBridgePlatformApis.createFloatingWindowBuilder(this)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(Strings.floatingWindow)
            .addAction(Notification.Action.Builder(null, Strings.stop, stop).build())
            .build()
        startForeground(1, notification)
        val config = ShellConfig.load(this)
        overlay = WebView(this).also {
            // Traced: SharedCallback(service, mode, url, 1) stores the mode third and the url
            // second, so branch 1 calls handleAutoDetectLoad(service, mode, url, webView).
            SharedCallback(this, config.downloadLocation, config.url, 1)(it)
            // The window is 720 by 960 pixels. FLAG_NOT_FOCUSABLE leaves key input to whatever is
            // behind it. This window type needs the draw-over-other-apps permission.
            val params = WindowManager.LayoutParams(
                720, 960, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
            )
            getSystemService(WindowManager::class.java)!!.addView(it, params)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        overlay?.let {
            getSystemService(WindowManager::class.java)!!.removeView(it)
            it.destroy()
        }
        overlay = null
        // Cancelling here stops any download launched by handleAutoDetectLoad.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val ACTION_STOP = "com.brimevo.floatingwindow.STOP"
        private const val CHANNEL = "floating_window_channel"

        /** Sets up the overlay's WebView: its downloads are saved where [mode] says, then [url] loads. */
        fun handleAutoDetectLoad(service: FloatingWindowService, mode: DownloadLocationMode, url: String, webView: WebView) {
            webView.settings.javaScriptEnabled = true
            // Each download request gets a file name guessed from its URL, Content-Disposition and
            // MIME type. MediaSaver then saves it on the IO dispatcher.
            webView.setDownloadListener { downloadUrl, _, disposition, mimeType, _ ->
                val filename = URLUtil.guessFileName(downloadUrl, disposition, mimeType)
                service.scope.launch(Dispatchers.IO) { MediaSaver.saveFromUrl(service, downloadUrl, filename, mimeType.orEmpty(), mode = mode) }
            }
            webView.loadUrl(url)
        }
    }
}
