/*
 * Routes error messages, with an optional Throwable, to Android's Log.e.
 */
package com.brimevo.core.logging

import android.util.Log

object AppLogger {
    fun e(tag: String, message: String, error: Throwable? = null) {
        Log.e(tag, message, error)
    }
}
