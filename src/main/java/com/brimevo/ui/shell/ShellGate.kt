/*
 * Puts up to two dialogs in front of the shell content. The first is an activation dialog that
 * cannot be dismissed, shown while codes are configured and the remembered code is not among them.
 * The second, once unlocked, is an optional announcement. The activation input, error text,
 * attempt count and lock flag all live in remembered states. submitActivationCode refuses empty
 * input, and checkActivationCode compares the rest against the list. Whether to show the
 * announcement is decided off the main thread, and closing it records the checkbox value through
 * onAnnouncementResult.
 */
package com.brimevo.ui.shell

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.window.DialogProperties
import com.brimevo.core.announcement.AnnouncementManager
import com.brimevo.core.i18n.Strings
import com.brimevo.core.shell.ShellConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The activation dialog while the config's codes lock the app, then the announcement. */
@Composable
internal fun ShellGate(config: ShellConfig, activity: ShellActivity) {
    val manager = remember { AnnouncementManager(activity) }
    // Computed once: an empty code list never locks. Otherwise the app stays locked unless the
    // stored code is listed; with codes A1 and B2 and a stored B2, it starts unlocked.
    val locked = remember { mutableStateOf(config.activationCodes.isNotEmpty() && manager.activatedCode !in config.activationCodes) }
    if (locked.value) {
        val code = remember { mutableStateOf("") }
        val error = remember { mutableStateOf<String?>(null) }
        // Counts failed tries only while this gate stays in composition.
        val attempts = remember { mutableStateOf(0) }
        val texts = config.activationDialog
        // With an empty onDismissRequest and back-press and outside clicks disabled, only a
        // matching code closes this dialog.
        AlertDialog(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
            title = { Text(texts.title) },
            text = {
                Column {
                    Text(texts.subtitle)
                    OutlinedTextField(code.value, StateCallback(code, 9) as (String) -> Unit, label = { Text(texts.inputLabel) }, singleLine = true)
                    error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                }
            },
            confirmButton = {
                val check = ShellScreenCallback(config, code, error, locked, manager, attempts)
                Button(ButtonAction(check, config, code, error, 0) as () -> Unit) { Text(texts.buttonText.ifBlank { Strings.ok }) }
            }
        )
        // Returning here keeps the announcement hidden while locked. Once locked turns false,
        // recomposition goes on past this point.
        return
    }
    // Without an announcement config, nothing more is shown.
    val announcement = config.announcement ?: return
    val show = remember { mutableStateOf(false) }
    val dontShowAgain = remember { mutableStateOf(false) }
    // Keyed on the announcement, so the check runs again only when that config object changes.
    LaunchedEffect(announcement) { show.value = withContext(Dispatchers.IO, AnnouncementCheck(manager, announcement)) }
    if (show.value) {
        // The dialog is hidden first, then the checkbox value is reported. Both OK and dismissal
        // go through here, so either one records a result.
        val close = {
            show.value = false
            ShellActivityCallback(3, activity, manager)(dontShowAgain.value)
        }
        AlertDialog(
            onDismissRequest = { close() },
            confirmButton = { TextButton({ close() }) { Text(Strings.ok) } },
            title = { Text(announcement.title) },
            text = {
                Column {
                    Text(announcement.content)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(dontShowAgain.value, StateCallback(dontShowAgain, 8) as (Boolean) -> Unit)
                        Text(Strings.dontShowAgain)
                    }
                }
            }
        )
    }
}

internal fun onAnnouncementResult(context: Context, manager: AnnouncementManager, dontShowAgain: Boolean?) {
    // A null value is recorded as false, and the toast shows only for true.
    manager.recordResult(dontShowAgain == true)
    if (dontShowAgain == true) Toast.makeText(context, Strings.announcementHidden, Toast.LENGTH_SHORT).show()
}

internal fun setDontShowAgain(dontShowAgain: MutableState<*>, checked: Boolean) = dontShowAgain.put(checked)

internal fun setActivationCode(code: MutableState<*>, value: String) = code.put(value)

/** The activation button: an empty code is refused here, any other goes to [check]. */
@Suppress("UNCHECKED_CAST")
internal fun submitActivationCode(check: Function1<*, *>, config: ShellConfig, code: MutableState<*>, error: MutableState<*>) {
    // Trimming makes blank input count as empty and lets " A1 " match "A1".
    val entered = (code.value as String).trim()
    if (entered.isEmpty()) {
        // The input label, or "code" when it is blank, fills the message in lowercase: the label
        // "License Key" becomes "license key".
        error.put(Strings.activationEmpty.replace("%s", config.activationDialog.inputLabel.ifBlank { "code" }.lowercase()))
    } else {
        (check as (String) -> Any?)(entered)
    }
}

/** Unlocks and remembers a listed code; a wrong one counts as a failed attempt and clears the field. */
internal fun checkActivationCode(
    config: ShellConfig, code: MutableState<*>, error: MutableState<*>, locked: MutableState<*>,
    manager: AnnouncementManager, attempts: MutableState<*>, entered: String
) {
    // An exact, case-sensitive match against the trimmed input.
    if (entered in config.activationCodes) {
        // Stored in the manager, so the lock check on a later start finds a listed code.
        manager.activatedCode = entered
        error.put(null)
        locked.put(false)
    } else {
        // The count goes up before the message is built, so the first failure shows 1.
        attempts.put(attempts.value as Int + 1)
        error.put(Strings.activationInvalid.replace("%d", "${attempts.value}"))
        // Clearing the field leaves it empty for the next try.
        code.put("")
    }
}
