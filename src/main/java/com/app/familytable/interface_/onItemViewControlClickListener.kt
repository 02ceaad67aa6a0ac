package com.app.familytable.interface_

import android.view.View

/**
 * Callback with separate delete and edit events for a list item.
 */
interface onItemViewControlClickListener {
    fun onItemViewDelete(view: View,position: Int)
    fun onItemViewEdit(view: View,position: Int)
}
