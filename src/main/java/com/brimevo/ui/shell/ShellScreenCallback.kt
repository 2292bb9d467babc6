/*
 * Packs two screen callbacks into one Function1. The id-0 constructor captures a ShellConfig, four
 * MutableStates and an AnnouncementManager for a String body that goes to checkActivationCode. The
 * id-1 constructor captures a Context, a MediaShellConfig, two MutableIntStates and two
 * MutableStates for a SurfaceHolder body that goes to startVideoPlayer. Both constructors write
 * all six f$ fields, so invoke needs only the id to know how to read them. Nothing changes after
 * construction, so an instance always runs the same body.
 */
package com.brimevo.ui.shell

import android.content.Context
import android.view.SurfaceHolder
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brimevo.core.announcement.AnnouncementManager
import com.brimevo.core.shell.MediaShellConfig
import com.brimevo.core.shell.ShellConfig

// Shared one-argument lambda; `$r8$classId` selects which lambda body runs.
class ShellScreenCallback : Function1<Any?, Any?> {
    /**
     * The id is fixed by whichever constructor ran: 0 for the ShellConfig one, 1 for the Context
     * one.
     */
    @JvmField
    val `$r8$classId`: Int

    /**
     * Holds the ShellConfig for id 0 and the Context for id 1. The cast in each branch must match
     * the constructor that filled it.
     */
    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$1`: MutableState<*>

    @JvmField
    val `f$3`: Any?

    @JvmField
    val `f$5`: MutableState<*>

    @JvmField
    val `f$4`: Any?

    @JvmField
    val `f$2`: MutableState<*>

    /**
     * Id 1 constructor for the SurfaceHolder body. The first int state goes into `f$5` and the
     * second into `f$4`.
     */
    constructor(
        context: Context,
        mutableState: MutableState<*>,
        mediaShellConfig: MediaShellConfig,
        mutableIntState: MutableIntState,
        mutableIntState2: MutableIntState,
        mutableState2: MutableState<*>
    ) {
        `$r8$classId` = 1
        `f$0` = context
        `f$1` = mutableState
        `f$3` = mediaShellConfig
        `f$5` = mutableIntState
        `f$4` = mutableIntState2
        `f$2` = mutableState2
    }

    override fun invoke(obj: Any?): Any? {
        // `f$0`, `f$3` and `f$4` hold different types per id, so they are read untyped and cast
        // inside each branch.
        when (`$r8$classId`) {
            // Id 0 expects the call argument to be the String handed to checkActivationCode. An
            // argument of any other type fails the cast before the body runs.
            0 -> {
                val config = `f$0` as ShellConfig
                val state = `f$3` as MutableState<*>
                val manager = `f$4` as AnnouncementManager
                val state1 = `f$5`
                val s = obj as String
                // The body takes `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, then the String. The id-0
                // constructor fills them in its parameter order.
                return checkActivationCode(config, `f$1`, `f$2`, state, manager, state1, s)
            }
            else -> {
                // Id 1 reads the same slots as a Context, a MediaShellConfig and two
                // MutableIntStates, and it needs a SurfaceHolder as the call argument.
                val context = `f$0` as Context
                val config = `f$3` as MediaShellConfig
                val state = `f$5` as MutableIntState
                val state1 = `f$4` as MutableIntState
                val state2 = `f$2`
                val holder = obj as SurfaceHolder
                // The body order is context, `f$1`, config, `f$5`, `f$4`, `f$2`. Swapping `f$4`
                // and `f$5` in the constructor would swap the two int states.
                return startVideoPlayer(context, `f$1`, config, state, state1, state2, holder)
            }
        }
    }

    /**
     * Id 0 constructor for the String body. Here `f$3` holds a MutableState and `f$4` holds the
     * AnnouncementManager.
     */
    constructor(
        shellConfig: ShellConfig,
        mutableState: MutableState<*>,
        mutableState2: MutableState<*>,
        mutableState3: MutableState<*>,
        announcementManager: AnnouncementManager,
        mutableState4: MutableState<*>
    ) {
        `$r8$classId` = 0
        `f$0` = shellConfig
        `f$1` = mutableState
        `f$2` = mutableState2
        `f$3` = mutableState3
        `f$4` = announcementManager
        `f$5` = mutableState4
    }
}
