package com.app.familytable.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Reports the soft keyboard's height: the keyboard shrinks the window's visible frame, so the
 * height is how far the frame's bottom lies above its lowest position seen so far. The listener is
 * called once per change and stays attached to the activity's window.
 */
class HeightProvider(private val activity: Activity) {

    private var listener: HeightListener? = null

    fun interface HeightListener {
        fun onHeightChanged(height: Int)
    }

    fun init(): HeightProvider {
        val rootView: View = activity.window.decorView
        var maxBottom = 0
        var lastHeight = 0
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = Rect()
            rootView.getWindowVisibleDisplayFrame(frame)
            if (frame.bottom > maxBottom) maxBottom = frame.bottom
            val height = maxBottom - frame.bottom
            if (height != lastHeight) {
                lastHeight = height
                listener?.onHeightChanged(height)
            }
        }
        return this
    }

    fun setHeightListener(listener: HeightListener): HeightProvider {
        this.listener = listener
        return this
    }
}
