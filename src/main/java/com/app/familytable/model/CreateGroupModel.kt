/*
 * Holds one GroupData together with an integer status_code; both are read-only.
 */
package com.app.familytable.model

data class CreateGroupModel(
    val data: GroupData,
    val status_code: Int
)
