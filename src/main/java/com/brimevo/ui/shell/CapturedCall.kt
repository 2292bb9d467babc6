/*
 * One Function0 class covers four no-argument handlers, each taking one captured object: a
 * progress state, a pager state, a back callback or an Activity.
 */
package com.brimevo.ui.shell

import android.app.Activity
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

// Shared no-argument lambda; `$r8$classId` selects which lambda body runs.
class CapturedCall(obj: Any?, i: Int) : Function0<Any?> {
    @JvmField
    val `$r8$classId`: Int = i

    /**
     * For example, CapturedCall(pagerState, 1) returns pagerPosition(pagerState).
     */
    @JvmField
    val `f$0`: Any? = obj

    override fun invoke(): Any? {
        // Ids 0 to 2 cast `f$0` to their own type. Any other id casts it to Activity, so the
        // captured object must match the id.
        when (`$r8$classId`) {
            0 -> return progressFraction(`f$0` as MutableIntState)
            1 -> return pagerPosition(`f$0` as PagerState)
            2 -> return galleryBack(`f$0` as Function0<*>)
            else -> return finishScreen(`f$0` as Activity)
        }
    }
}
