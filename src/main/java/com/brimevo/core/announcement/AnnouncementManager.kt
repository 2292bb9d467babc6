package com.brimevo.core.announcement

import com.brimevo.data.model.Announcement

class AnnouncementManager {
    fun shouldShowAnnouncement(appId: Long, announcement: Announcement): Boolean = TODO("issue 7")
}
