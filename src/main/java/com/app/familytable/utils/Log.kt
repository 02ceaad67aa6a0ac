/*
 * Wraps android.util.Log's levels behind one process-wide switch, isLogEnabled.
 */
package com.app.familytable.utils

/**
 * The app's log: writes to android.util.Log only while isLogEnabled is true.
 */
object Log {
    var isLogEnabled = true

    fun d(tag: String, message: String?) {
        // message.toString() turns a null message into the text "null", because android.util.Log
        // needs a non-null String.
        if (isLogEnabled) android.util.Log.d(tag, message.toString())
    }

    fun v(tag: String, message: String) {
        if (isLogEnabled) android.util.Log.v(tag, message)
    }

    fun e(tag: String, message: String) {
        if (isLogEnabled) android.util.Log.e(tag, message)
    }

    fun e(tag: String, message: String, throwable: Throwable) {
        if (isLogEnabled) android.util.Log.e(tag, message, throwable)
    }
}
