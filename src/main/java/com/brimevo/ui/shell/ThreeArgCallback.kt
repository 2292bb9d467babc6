/*
 * Packs five three-argument callbacks into one Function3. One is a long-press handler that takes a
 * result and two coordinates; the other four are composable bodies that take a scope, a Composer
 * and the changed flags. Each constructor stores up to four captured values and fixes the id, and
 * invoke casts those values back by id before forwarding them. SitesFeed uses id 2 for its refresh
 * button.
 */
package com.brimevo.ui.shell

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brimevo.core.shell.GalleryShellItem
import com.brimevo.core.webview.LongPressHandler
import com.brimevo.ui.components.longPressMenuContent
import kotlinx.coroutines.CoroutineScope

// Shared three-argument lambda; `$r8$classId` selects which lambda body runs.
class ThreeArgCallback : Function3<Any?, Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Int

    /**
     * Holds a MutableState for ids 0, 2 and 3, the LongPressResult for id 1, and a List for id 4.
     */
    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$1`: Any?

    @JvmField
    val `f$2`: Any?

    @JvmField
    val `f$3`: Any?

    constructor(
        mutableState: MutableState<*>,
        mutableFloatState: MutableFloatState,
        mutableFloatState2: MutableFloatState,
        mutableState2: MutableState<*>
    ) {
        // Id 0 body takes a LongPressResult and two Floats as its call arguments.
        `$r8$classId` = 0
        `f$0` = mutableState
        `f$1` = mutableFloatState
        `f$2` = mutableFloatState2
        `f$3` = mutableState2
    }

    /**
     * The four fields are untyped. Each id reinterprets them with its own
     * casts.
     */
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        // Ids 1 to 4 take a scope, a Composer and an Int as their call arguments.
        when (`$r8$classId`) {
            // Id 0 passes its fields in field order, then the call arguments. The two
            // MutableFloatStates arrive in the order they were given to the constructor.
            0 -> return showLongPressMenu(
                `f$0` as MutableState<*>, `f$1` as MutableFloatState,
                `f$2` as MutableFloatState, `f$3` as MutableState<*>, obj as LongPressHandler.LongPressResult,
                obj2 as Float, obj3 as Float
            )
            // Through the generic constructor, id 1 needs obj to be a LongPressResult and the
            // three functions to be a Function1, a Function1 and a Function0, in that order.
            1 -> return longPressMenuContent(
                `f$0` as LongPressHandler.LongPressResult,
                `f$3` as Function1<*, *>, `f$1` as Function1<*, *>, `f$2` as Function0<*>, obj as ColumnScope,
                obj2 as Composer, obj3 as Int
            )
            // SitesFeed builds this as scope, isLoading, sites, feedItems. So f$0 is isLoading and
            // f$3 is feedItems, and feedRefreshButton takes them in that order after the scope and
            // the list.
            2 -> return feedRefreshButton(
                `f$1` as CoroutineScope, `f$2` as List<*>,
                `f$0` as MutableState<*>, `f$3` as MutableState<*>, obj as RowScope, obj2 as Composer, obj3 as Int
            )
            // The field order is `f$3`, `f$1`, `f$2`, `f$0`, which matches how the id-3
            // constructor spreads its parameters.
            3 -> return galleryTopOverlay(
                `f$3` as Function0<*>, `f$1` as GalleryShellItem,
                `f$2` as State<*>, `f$0` as MutableState<*>, obj as AnimatedVisibilityScope, obj2 as Composer,
                obj3 as Int
            )
            else -> return galleryBottomOverlay(
                `f$0` as List<*>, `f$3` as Function0<*>,
                `f$1` as Function0<*>, `f$2` as Function1<*, *>, obj as AnimatedVisibilityScope, obj2 as Composer,
                obj3 as Int
            )
        }
    }

    /**
     * Generic constructor used by ids 1 and 4. Its functions go to `f$3`, `f$1`, `f$2` in turn, so
     * each branch passes them to its body in constructor-argument order.
     */
    constructor(obj: Any?, function: Function<*>, function2: Function<*>, function3: Function<*>, i: Int) {
        // For id 4, obj must be a List, the first two functions Function0s and the third a
        // Function1, because galleryBottomOverlay casts the slots that way.
        `$r8$classId` = i
        `f$0` = obj
        `f$3` = function
        `f$1` = function2
        `f$2` = function3
    }

    constructor(
        function: Function0<*>,
        item: GalleryShellItem,
        state: State<*>,
        mutableState: MutableState<*>
    ) {
        // These fields are assigned out of order on purpose: the id-3 branch reads them back as
        // function, item, state, mutableState.
        `$r8$classId` = 3
        `f$3` = function
        `f$1` = item
        `f$2` = state
        `f$0` = mutableState
    }

    constructor(
        scope: CoroutineScope,
        mutableState: MutableState<*>,
        list: List<*>,
        mutableState2: MutableState<*>
    ) {
        // `f$1` must hold the scope and `f$2` the list, because the id-2 branch casts them that
        // way.
        `$r8$classId` = 2
        `f$1` = scope
        `f$2` = list
        `f$0` = mutableState
        `f$3` = mutableState2
    }
}
