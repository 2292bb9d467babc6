/*
 * Parses the asset app_config.json into read-only properties, all evaluated once when ShellConfig
 * is constructed. Missing keys take org.json's opt defaults or the ones given here. Absent
 * optional objects become null or an empty list. An unknown enum name makes construction throw.
 * load reads and parses the asset again on every call.
 */
package com.brimevo.core.shell

import android.content.Context
import com.brimevo.data.model.ActivationDialogConfig
import com.brimevo.data.model.Announcement
import com.brimevo.data.model.ApkEncryptionConfig
import com.brimevo.data.model.DownloadLocationMode
import org.json.JSONObject

data class MultiWebSiteShellConfig(val name: String, val url: String, val iconEmoji: String = "", val feedUrl: String = "")

data class GalleryShellItem(val url: String, val title: String = "")

data class MediaShellConfig(val url: String, val loop: Boolean = true)

/** The whole app as app_config.json describes it; the README lists the keys. */
class ShellConfig(private val j: JSONObject) {
    /**
     * Each element must be a JSON object, or getJSONObject throws. A missing key, or one that is
     * not an array, gives an empty list.
     */
    private fun objects(key: String) = j.optJSONArray(key)?.let { a -> List(a.length()) { a.getJSONObject(it) } }.orEmpty()

    val url: String = j.optString("url")
    val statusBarColorMode: String = j.optString("statusBarColorMode", "DEFAULT")
    val statusBarCustomColor: String = j.optString("statusBarCustomColor")
    /**
     * Defaults to true, unlike statusBarDarkIconsDark, which defaults to false.
     */
    val statusBarDarkIcons = j.optBoolean("statusBarDarkIcons", true)
    val statusBarBackgroundAlpha = j.optDouble("statusBarBackgroundAlpha", 1.0).toFloat()
    val statusBarColorModeDark: String = j.optString("statusBarColorModeDark", "DEFAULT")
    val statusBarCustomColorDark: String = j.optString("statusBarCustomColorDark")
    val statusBarDarkIconsDark = j.optBoolean("statusBarDarkIconsDark")
    val statusBarBackgroundAlphaDark = j.optDouble("statusBarBackgroundAlphaDark", 1.0).toFloat()
    val immersiveFullscreen = j.optBoolean("immersiveFullscreen")
    val sites = objects("sites").map { MultiWebSiteShellConfig(it.optString("name"), it.optString("url"), it.optString("iconEmoji"), it.optString("feedUrl")) }
    val sitesMode: String = j.optString("sitesMode", "tabs")
    val gallery = objects("gallery").map { GalleryShellItem(it.optString("url"), it.optString("title")) }
    val media = j.optJSONObject("media")?.let { MediaShellConfig(it.optString("url"), it.optBoolean("loop", true)) }
    val announcement = j.optJSONObject("announcement")?.let { Announcement(it.optString("title"), it.optString("content")) }
    val activationCodes = j.optJSONArray("activationCodes")?.let { a -> List(a.length(), a::getString) }.orEmpty()
    val activationDialog = j.optJSONObject("activationDialog")
        ?.let { ActivationDialogConfig(it.optString("title"), it.optString("subtitle"), it.optString("inputLabel"), it.optString("buttonText")) }
        ?: ActivationDialogConfig()
    /**
     * Raw key-to-value map, with values of any JSON type as org.json returns them. It is null when
     * bgm is absent.
     */
    val bgm = j.optJSONObject("bgm")?.let { o -> o.keys().asSequence().associateWith(o::get) }
    /**
     * valueOf is case-sensitive: "warn" throws IllegalArgumentException, while "WARN" works.
     */
    val threatResponse = ApkEncryptionConfig.ThreatResponse.valueOf(j.optString("threatResponse", "LOG_ONLY"))
    val floatingWindow = j.optBoolean("floatingWindow")
    /**
     * The same rule applies here: only PUBLIC or APP_PRIVATE, spelled exactly.
     */
    val downloadLocation = DownloadLocationMode.valueOf(j.optString("downloadLocation", "PUBLIC"))

    companion object {
        // Throws if the asset is missing or its text is not a JSON object.
        fun load(context: Context) = ShellConfig(JSONObject(context.assets.open("app_config.json").reader().readText()))
    }
}
