/*
 * Wraps AnnouncementManager's show check as a suspend function of a CoroutineScope; the check
 * itself never suspends.
 */
package com.brimevo.ui.shell

import com.brimevo.core.announcement.AnnouncementManager
import com.brimevo.data.model.Announcement
import kotlinx.coroutines.CoroutineScope

// Coroutine body that asks the manager whether the announcement should be shown.
internal class AnnouncementCheck(
    internal val manager: AnnouncementManager,
    internal val announcement: Announcement
) : suspend (CoroutineScope) -> Boolean {

    /**
     * This call also sets the manager's key, so a following recordResult applies to -1L and this
     * announcement.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // Every call passes the fixed first argument -1L. The manager's Boolean answer is returned
        // unchanged.
        return manager.shouldShowAnnouncement(-1L, announcement)
    }
}
