/*
 * Immutable record of one group member, tying user, group and member ids to contact details.
 */
package com.app.familytable.model

/**
 * Acceptance and email-sent flags are integers, while host status is a Boolean.
 */
data class Member(
    val country_code: String,
    val created_at: String,
    val deleted_at: Any,
    val group_id: Int,
    val id: Int,
    val is_accepted: Int,
    val is_email_sent: Int,
    val member_email: String,
    val profile_pic: String,
    val member_id: Int,
    val name: String,
    val phone: String,
    val relation: Relation,
    val updated_at: String,
    val user_id: Int,
    val is_host: Boolean
)
