// Stand-in for Material Components' SideSheetBehavior, which no served package offers: only the
// two members that PostedIntAction reaches. Settling slides the sheet's view to its state.
package com.google.android.material.sidesheet

import android.view.View
import java.lang.ref.WeakReference

class SideSheetBehavior<V : View> {
    var viewRef: WeakReference<V?> = WeakReference(null)

    /**
     * Material's behavior keeps a sheet state, but this stub keeps none: settling only sets
     * translationX, or animates it when releasing, to the sheet's own width for STATE_HIDDEN and
     * to 0 for any other state.
     */
    fun startSettling(child: View, state: Int, isReleasing: Boolean) {
        val target = if (state == STATE_HIDDEN) child.width.toFloat() else 0f
        if (isReleasing) child.animate().translationX(target) else child.translationX = target
    }

    companion object {
        const val STATE_HIDDEN = 5
    }
}
