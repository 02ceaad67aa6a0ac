/*
 * Pairs an integer status_code with a single String data value; both are mutable.
 */
package com.app.familytable.model

data class DeleteModel(
    var status_code: Int,
    var data: String
)
