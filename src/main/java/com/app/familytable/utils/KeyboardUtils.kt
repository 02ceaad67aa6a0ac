package com.app.familytable.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Tells when the soft keyboard opens or closes: the keyboard shrinks the window's visible frame,
 * so a visible frame much lower than the window (more than 15 %, more than the system bars take)
 * means the keyboard is showing.
 */
object KeyboardUtils {
    private const val MIN_KEYBOARD_SHARE = 0.15

    /**
     * Calls listener with true when the keyboard appears and false when it goes, once per change
     * (and once for the state at the first layout). The listener stays attached to the activity's
     * content view.
     */
    fun addKeyboardToggleListener(activity: Activity, listener: (Boolean) -> Unit) {
        val rootView: View = activity.findViewById(android.R.id.content) ?: return
        var lastVisible: Boolean? = null
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = Rect()
            rootView.getWindowVisibleDisplayFrame(frame)
            val windowHeight = rootView.rootView.height
            val isVisible = windowHeight - frame.height() > windowHeight * MIN_KEYBOARD_SHARE
            if (isVisible != lastVisible) {
                lastVisible = isVisible
                listener(isVisible)
            }
        }
    }
}
