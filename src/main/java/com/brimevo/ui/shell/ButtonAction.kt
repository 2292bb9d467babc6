/*
 * One Function0 class stands in for three button handlers, chosen by $r8$classId: 0 calls
 * submitActivationCode, 1 calls copyConsole, and other ids call refreshFeed. The four f$ slots
 * carry that handler's arguments and are cast only when invoke runs.
 */
package com.brimevo.ui.shell

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import com.brimevo.core.shell.ShellConfig
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope

// Shared no-argument lambda; `$r8$classId` selects which lambda body runs.
class ButtonAction : Function0<Any?> {
    /**
     * Set to 2 by the four-argument constructor; otherwise it is the i given to the five-argument
     * one.
     */
    @JvmField
    val `$r8$classId`: Int

    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$1`: Any?

    @JvmField
    val `f$2`: Any?

    @JvmField
    val `f$3`: Any?

    constructor(
        scope: CoroutineScope,
        mutableState: MutableState<*>,
        list: List<*>,
        mutableState2: MutableState<*>
    ) {
        // The list goes in `f$1` and mutableState in `f$2`. Building id 2 through the generic
        // constructor therefore takes scope, list, state, state2, in that order.
        `$r8$classId` = 2
        // Traced: ButtonAction(s, a, l, b) stores f$0 = s, f$1 = l, f$2 = a and f$3 = b, and the
        // else branch passes them back as refreshFeed(s, a, l, b).
        `f$0` = scope
        `f$2` = mutableState
        `f$1` = list
        `f$3` = mutableState2
    }

    override fun invoke(): Any? {
        // Any id other than 0 or 1 runs the CoroutineScope body. If the captured objects don't
        // match that id's casts, invoking throws ClassCastException.
        when (`$r8$classId`) {
            0 -> return submitActivationCode(
                `f$0` as Function1<*, *>, `f$1` as ShellConfig,
                `f$2` as MutableState<*>, `f$3` as MutableState<*>
            )
            // Traced for id 1: ButtonAction(list, clipboard, context, format, 1) fills the slots
            // in the same order this call reads them.
            1 -> return copyConsole(
                `f$0` as List<*>, `f$1` as ClipboardManager,
                `f$2` as Context, `f$3` as SimpleDateFormat
            )
            else -> return refreshFeed(
                `f$0` as CoroutineScope,
                `f$2` as MutableState<*>, `f$1` as List<*>, `f$3` as MutableState<*>
            )
        }
    }

    /**
     * Stores its arguments straight into `f$0` to `f$3`. The caller must order them to fit the
     * chosen id's casts.
     */
    constructor(obj: Any?, obj2: Any?, obj3: Any?, obj4: Any?, i: Int) {
        `$r8$classId` = i
        `f$0` = obj
        `f$1` = obj2
        `f$2` = obj3
        `f$3` = obj4
    }
}
