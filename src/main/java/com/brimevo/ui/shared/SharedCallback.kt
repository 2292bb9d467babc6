/*
 * One Function1 class stands in for three one-argument callbacks, and lambdaId picks the body at
 * invoke time. Id 0 builds a SurfaceView from three surface callbacks. Id 1 sets up
 * FloatingWindowService's overlay WebView. Other ids put fetched artwork into MediaSessionBridge's
 * session and notification. The captures are typed Any? and cast only in invoke, so a mismatch
 * surfaces there, not at construction.
 */
package com.brimevo.ui.shared

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.webkit.WebView
import com.brimevo.core.floatingwindow.FloatingWindowService
import com.brimevo.core.webview.MediaSessionBridge
import com.brimevo.data.model.DownloadLocationMode

/**
 * Shared single-argument callback that dispatches on [lambdaId] to one of several
 * captured-argument handlers.
 */
class SharedCallback : Function1<Any?, Any?> {
    private val lambdaId: Int
    private val firstCapture: Any?
    private val thirdCapture: Any?
    private val secondCapture: Any?

    constructor(function: Function1<*, *>, function1: Function4<*, *, *, *, *>, function2: Function1<*, *>) {
        // Always branch 0; other ids come only from the four-argument constructor.
        lambdaId = 0
        // Traced for id 0: function becomes onCreated, function1 becomes onChanged and function2
        // becomes onDestroyed in createSurfaceView, with the invoke argument as the Context.
        firstCapture = function
        secondCapture = function1
        thirdCapture = function2
    }

    /**
     * p1 must match the branch: Context, WebView or Bitmap; any other type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        // Every id other than 0 or 1 takes the media-session branch, which needs p1 to be a
        // Bitmap.
        return when (lambdaId) {
            // Returns the new SurfaceView, while the other two branches return Unit.
            0 -> createSurfaceView(
                firstCapture as Function1<*, *>,
                secondCapture as Function4<*, *, *, *, *>,
                thirdCapture as Function1<*, *>,
                p1 as Context
            )
            // The mode comes from o1 and the String from o2 of the four-argument constructor.
            1 -> FloatingWindowService.handleAutoDetectLoad(
                firstCapture as FloatingWindowService,
                thirdCapture as DownloadLocationMode,
                secondCapture as String,
                p1 as WebView
            )
            else -> MediaSessionBridge.updateNotification(
                firstCapture as MediaMetadataCompat.Builder,
                thirdCapture as MediaSessionCompat,
                secondCapture as MediaSessionBridge,
                p1 as Bitmap
            )
        }
    }

    // Note the argument order: the second argument fills the third slot and vice versa.
    constructor(o: Any?, o1: Any?, o2: Any?, i: Int) {
        // Traced: FloatingWindowService passes (service, mode, url, 1) and MediaSessionBridge
        // passes (builder, session, bridge, 2). Each lands in the slots its branch casts.
        lambdaId = i
        firstCapture = o
        thirdCapture = o1
        secondCapture = o2
    }
}
