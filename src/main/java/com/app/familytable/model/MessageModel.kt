/*
 * Carries one message with its text, timestamps, ids, media path, group id and unread count, every
 * field optional.
 */
package com.app.familytable.model

/**
 * Each property is a mutable var with a default, so an instance can be built with no arguments and
 * filled in later; unread_count starts at 0 rather than null.
 */
data class MessageModel(

    var data: String? = null,
    var updated_at: String? = null,
    var user_id: String? = null,
    var subject: String? = null,
    var read_at: String? = null,
    var created_at: String? = null,
    var id: String? = null,
    var contact_id: String? = null,
    var body: String? = null,
    var delivered_at: String? = null,
    var status: String? = null,
    var unread_count: Int = 0,
    var media_path: String? = null,
    var name: String? = null,
    var reciver_array: String? = null,
    var group_id: Int? = null,
    var message: String? = null

)
