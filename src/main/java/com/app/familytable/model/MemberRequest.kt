/*
 * Holds one record linking a host user to a member within a group, with their names, emails,
 * profiles, relation and acceptance state.
 */
package com.app.familytable.model

/**
 * Every field is non-null and has no default, so each value must be supplied when an instance is
 * built; the is_accepted and is_email_sent flags are kept as Ints.
 */
data class MemberRequest(
    val country_code: String,
    val created_at: String,
    val group_name: String,
    val group_id: Int,
    val host_email: String,
    val host_name: String,
    val host_profile: String,
    val id: Int,
    val is_accepted: Int,
    val is_email_sent: Int,
    val member_email: String,
    val member_id: Int,
    val member_name: String,
    val member_profile: String,
    val phone: String,
    val relation: Int,
    val relation_name: String,
    val updated_at: String,
    val user_id: Int
)
