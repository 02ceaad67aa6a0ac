package com.app.familytable.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * An empty view as tall as the system status bar, so the content below it starts under the bar.
 */
class StatusBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            with(Utils) { context.getStatusBarHeight() }
        )
    }
}
