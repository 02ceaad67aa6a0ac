/*
 * Callback reporting an accept or reject choice on a request as three integers.
 */
package com.app.familytable.interface_

interface OnAcceptRejectRequestListener {
    fun onAcceptRejectClick(id : Int,isAccept : Int, group_id: Int)
}
