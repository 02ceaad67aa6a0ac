package com.app.familytable.utils

import android.view.View

/** Removes the view from the layout (visibility GONE). */
fun View.hide() {
    visibility = View.GONE
}
