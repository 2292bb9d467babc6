/*
 * Remembers, per app id and announcement, whether to hide it, and keeps the accepted activation
 * code. shouldShowAnnouncement sets the key that recordResult then writes, so the two must be
 * called in that order for the same announcement.
 */
package com.brimevo.core.announcement

import android.content.Context
import com.brimevo.data.model.Announcement

/** Remembers, in SharedPreferences, the announcements not to show again and the accepted activation code. */
class AnnouncementManager(context: Context) {
    private val prefs = context.getSharedPreferences("announcement", Context.MODE_PRIVATE)
    private var key = ""

    fun shouldShowAnnouncement(appId: Long, announcement: Announcement): Boolean {
        // A data class's hashCode covers title and content, so editing either one gives a new key
        // and the announcement shows again.
        key = "hidden_${appId}_${announcement.hashCode()}"
        return !prefs.getBoolean(key, false)
    }

    /** Records the choice for the announcement last asked about. */
    fun recordResult(dontShowAgain: Boolean) = prefs.edit().putBoolean(key, dontShowAgain).apply()

    var activatedCode: String?
        get() = prefs.getString("activated_code", null)
        set(value) = prefs.edit().putString("activated_code", value).apply()
}
