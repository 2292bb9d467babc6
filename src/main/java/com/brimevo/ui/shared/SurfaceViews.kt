/*
 * Called from SharedCallback's id 0 branch. Each callback arrives as an erased function type and
 * is cast to its exact shape only when its event fires. A callback with other parameter types
 * fails then with ClassCastException, and return values are dropped.
 */
package com.brimevo.ui.shared

import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView

/** A SurfaceView whose holder reports its surface's life to the three callbacks. */
@Suppress("UNCHECKED_CAST")
internal fun createSurfaceView(
    onCreated: Function1<*, *>, onChanged: Function4<*, *, *, *, *>, onDestroyed: Function1<*, *>, context: Context
) = SurfaceView(context).apply {
    holder.addCallback(object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            (onCreated as (SurfaceHolder) -> Any?)(holder)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            (onChanged as (SurfaceHolder, Int, Int, Int) -> Any?)(holder, format, width, height)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            (onDestroyed as (SurfaceHolder) -> Any?)(holder)
        }
    })
}
