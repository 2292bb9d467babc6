/*
 * Downloads a URL straight into a file on shared or app-specific external storage. The result is a
 * Success with the file or an Error with a message. The connection is opened before the try, so
 * every path through the try, including the early HTTP error return, ends in disconnect.
 */
package com.brimevo.util

import android.content.Context
import android.os.Environment
import com.brimevo.core.logging.AppLogger
import com.brimevo.data.model.DownloadLocationMode
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object MediaSaver {
    sealed class SaveResult {
        data class Success(val file: File) : SaveResult()
        data class Error(val message: String) : SaveResult()
    }

    /** Downloads [url] with [headers] into the Music, Movies or Download folder, as [mimeType] says, public or the app's own. */
    fun saveFromUrl(
        context: Context, url: String, filename: String, mimeType: String,
        headers: Map<String, String> = emptyMap(), mode: DownloadLocationMode = DownloadLocationMode.PUBLIC
    ): SaveResult {
        val connection = URL(url).openConnection() as HttpURLConnection
        return try {
            headers.forEach(connection::setRequestProperty)
            // Reading responseCode sends the request, so the headers must already be set by this
            // point. A 404 comes back as "HTTP 404 Not Found", the reason DownloadTest expects in
            // its toast.
            if (connection.responseCode !in 200..299) return SaveResult.Error("HTTP ${connection.responseCode} ${connection.responseMessage}")
            // Only the MIME prefix counts: audio/mpeg goes to Music, video/mp4 to Movies, and
            // application/pdf or anything else to Download.
            val type = when {
                mimeType.startsWith("audio/") -> Environment.DIRECTORY_MUSIC
                mimeType.startsWith("video/") -> Environment.DIRECTORY_MOVIES
                else -> Environment.DIRECTORY_DOWNLOADS
            }
            val folder = if (mode == DownloadLocationMode.PUBLIC) Environment.getExternalStoragePublicDirectory(type) else context.getExternalFilesDir(type)!!
            val file = File(folder.apply { mkdirs() }, filename)
            // Writing through outputStream overwrites any existing file of the same name.
            connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            SaveResult.Success(file)
        } catch (e: IOException) {
            AppLogger.e("MediaSaver", "Failed to save $url", e)
            SaveResult.Error(e.message ?: e.toString())
        } finally {
            connection.disconnect()
        }
    }
}
