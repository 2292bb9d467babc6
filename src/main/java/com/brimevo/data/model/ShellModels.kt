/*
 * Plain data and enum types that ShellConfig fills from app_config.json.
 */
package com.brimevo.data.model

data class Announcement(val title: String, val content: String)

/** Where pages' downloads are saved: the public media folders or the app's own. */
enum class DownloadLocationMode { PUBLIC, APP_PRIVATE }

/**
 * Only a holder for the nested ThreatResponse enum.
 */
class ApkEncryptionConfig {
    /** What the app does when the protection check finds a threat. */
    enum class ThreatResponse { LOG_ONLY, WARN, CLOSE_APP }
}
