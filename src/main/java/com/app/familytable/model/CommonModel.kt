package com.app.familytable.model

/**
 * Holds a message, a status code and a request id, all of them reassignable.
 */
data class CommonModel(var message: String,
                                 var status_code: Int,
                                 var request_id: Int)
