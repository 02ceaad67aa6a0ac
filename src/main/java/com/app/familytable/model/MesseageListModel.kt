package com.app.familytable.model

/**
 * Every property has a default, so the class can be built with no arguments, and any field left
 * out stays null except unread_count, which starts at 0. The group fields, user_id and deleted_at
 * are val, so only copy() can change them.
 */
data class MesseageListModel(
    var use_four_digit_pin: String? = null,
    var gender: String? = null,
    var date_of_birth: String? = null,
    var four_digit_pin: String? = null,
    var latitude: String? = null,
    var created_at: String? = null,
    var device_type: String? = null,
    var unread_count: Int = 0,
    var expected_gradution_date: String? = null,
    var password: String? = null,
    var relationship_status: String? = null,
    var school_university: String? = null,
    var updated_at: String? = null,
    var interest: String? = null,
    var id: String? = null,
    var remember_token: String? = null,
    var first_name: String? = null,
    var name: String? = null,
    var email: String? = null,
    var longitude: String? = null,
    var school_major: String? = null,
    var is_active: String? = null,
    var is_verified_otp: String? = null,
    var profile_pic: String? = null,
    var last_msg_id: String? = null,
    var last_name: String? = null,
    var email_verified_at: String? = null,
    var otp: String? = null,
    var apple_id: String? = null,
    var school_minor: String? = null,
    var school_classigication: String? = null,
    var about_yourself: String? = null,
    var age: String? = null,
    var status: String? = null,
    var last_message: MessageModel? = null,



    val group_description: String?=null,
    val group_name: String?=null,
    val group_photo: String?=null,
    val user_id: Int?=null,
    val deleted_at: String?=null
)
