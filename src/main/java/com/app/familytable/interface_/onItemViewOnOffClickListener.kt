package com.app.familytable.interface_

import android.view.View

/**
 * Click callback that carries the view, its position, and an integer reminder type.
 */
interface onItemViewOnOffClickListener {
    fun onItemViewClick(view: View,position: Int,reminderType : Int)
}
