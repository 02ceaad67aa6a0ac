package com.app.familytable.interface_

import android.view.View

/**
 * Callback reporting a clicked view together with its list position.
 */
interface onItemViewClickListener {
    fun onItemViewClick(view: View,position: Int)
}
