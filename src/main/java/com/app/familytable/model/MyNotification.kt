/*
 * Holds one notification passed from one user to another, with timestamps kept as strings.
 */
package com.app.familytable.model

/**
 * Every field has a default, so it can be built with no arguments.
 */
data class MyNotification(
    var body: String = "",
    var created_at: String = "",
    var current_user: CurrentUser = CurrentUser(),
    var deleted_at: Any? = null,
    var from_user_id: Int = 0,
    var id: Int = 0,
    var is_read: String = "",
    var title: String = "",
    var to_user: ToUser = ToUser(),
    var to_user_id: Int = 0,
    var updated_at: String = ""
)
