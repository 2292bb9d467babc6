package com.brimevo.ui.shared

import android.content.Context
import android.view.SurfaceView

internal fun createSurfaceView(
    onCreated: Function1<*, *>, onChanged: Function4<*, *, *, *, *>, onDestroyed: Function1<*, *>, context: Context
): SurfaceView = TODO("issue 6")
