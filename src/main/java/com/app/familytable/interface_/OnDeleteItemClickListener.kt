package com.app.familytable.interface_

import android.view.View

/**
 * Callback passing a clicked view, its list position, and the media's id and type.
 */
interface OnDeleteItemClickListener {
    fun onDeleteClick(view: View, position: Int, mediaId: Int, mediaType : Int)

}
