/*
 * Tests the announcement dialog and the activation lock that ShellScreen puts in front of a
 * config, using two JSON configs. Each test starts a config twice with ScreenTest.start, so
 * whatever the first start stored (a dismissed announcement or an accepted code) must still hold
 * on the second start.
 */
package com.brimevo

import androidx.compose.ui.test.*
import org.junit.Test

class GateTest : ScreenTest() {
    private val announced = """{"url":"https://example.com/","announcement":{"title":"Notice","content":"New version"}}"""
    private val locked = """{"activationCodes":["ABC-1"],"activationDialog":{"title":"Activate","inputLabel":"Activation code","buttonText":"Unlock"}}"""

    @Test fun announcementShowsAgainOnTheNextStartWhenTheBoxIsLeftClear() {
        start(announced)
        rule.onNodeWithText("New version").assertExists()
        press("OK")
        start(announced)
        // This press only succeeds if the dialog came back, because onNodeWithText fails when no
        // node matches.
        press("OK")
    }

    @Test fun dontShowAgainHidesItFromLaterStarts() {
        start(announced)
        // The check box is found as the only toggleable node, so another toggleable node on this
        // dialog would make onNode fail.
        rule.onNode(isToggleable()).performClick()
        press("OK")
        start(announced)
        rule.onNodeWithText("Notice").assertDoesNotExist()
    }

    @Test fun aListedCodeUnlocksTheAppAndIsRemembered() {
        start(locked)
        rule.onNodeWithText("Activation code").performTextInput("ABC-1")
        press("Unlock")
        rule.onNodeWithText("Activate").assertDoesNotExist()
        start(locked)
        rule.onNodeWithText("Activate").assertDoesNotExist()
    }

    @Test fun anEmptyOrWrongCodeShowsAnErrorAndStaysLocked() {
        start(locked)
        press("Unlock")
        rule.onNodeWithText("Enter the activation code").assertExists()
        rule.onNodeWithText("Activation code").performTextInput("nope")
        press("Unlock")
        // The empty press shows its own message and is not counted, so the first wrong code is
        // attempt 1.
        rule.onNodeWithText("Invalid code (attempt 1)").assertExists()
        rule.onNodeWithText("Activate").assertExists()
    }
}
