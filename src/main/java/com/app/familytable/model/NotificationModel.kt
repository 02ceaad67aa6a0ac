/*
 * Pairs a notification list with a status code; both default to empty or zero.
 */
package com.app.familytable.model

data class NotificationModel(
    var data: List<MyNotification> = listOf(),
    var status_code: Int = 0
)
