package com.app.familytable.interface_

import com.app.familytable.model.MesseageListModel

/**
 * Callback that hands over a message model along with its list position.
 */
interface OnMessageClickRequestListener {
    fun onSendDataClick(messeageListModel: MesseageListModel, listPosition: Int)
}
