package com.brimevo.util

import android.content.Context

object MediaSaver {
    sealed class SaveResult {
        object Success : SaveResult()
        data class Error(val message: String) : SaveResult()
    }

    fun saveFromUrl(context: Context, url: String, filename: String, mimeType: String): SaveResult = TODO("issue 4")
}
