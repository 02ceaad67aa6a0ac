/*
 * Immutable record of one group, with its member count and read state held as integers.
 */
package com.app.familytable.model

data class GroupItem(
    val created_at: String,
    val group_description: String,
    val group_name: String,
    val group_photo: String,
    val id: Int,
    val members_count: Int,
    val updated_at: String,
    val is_read: Int
)
