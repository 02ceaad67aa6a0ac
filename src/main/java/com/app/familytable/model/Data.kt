package com.app.familytable.model

import java.io.Serializable

/**
 * The one item shape of the API: a user, a group with its members, a relation, an event category,
 * an event or a media item, each filling the fields it has.
 */
data class Data(
    val id: Int,
    var name: String,
    val email: String,
    var phone: String,
    var country_code: String,
    var profile_pic: String,
    var notification: Int,
    val google_id: String?,
    val facebook_id: String,
    val group_name: String,
    val members: List<Member>,
    val category: String,
    val category_id: String?,
    val event_name: String,
    val event_pic: String?,
    val event_date: String,
    val event_details: String?,
    val other_category_name: String?,
    val is_cancelled: String,
    val is_reminder: Int,
    val media_file: String,
    val v_thumbnail: String,
    val media_type: Int,
    val user_id: Int
) : Serializable
