/*
 * Read-only group record with an id, a name, a description, a photo string and timestamp strings.
 */
package com.app.familytable.model

data class GroupData(
    val created_at: String,
    val group_description: String,
    val group_name: String,
    val group_photo: String,
    val id: Int,
    val updated_at: String
)
