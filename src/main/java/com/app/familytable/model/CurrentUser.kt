/*
 * Holds a user's profile, login-identifier, role and location fields as mutable properties; every
 * field defaults to an empty string or zero, so a no-argument constructor exists.
 */
package com.app.familytable.model

data class CurrentUser(
    var apple_id: String = "",
    var country_code: String = "",
    var created_at: String = "",
    var deleted_at: String = "",
    var email: String = "",
    var email_verified_at: String = "",
    var facebook_id: String = "",
    var google_id: String = "",
    var id: Int = 0,
    var is_account_active: Int = 0,
    var latitude: String = "",
    var longitude: String = "",
    var name: String = "",
    var phone: String = "",
    var profile_pic: String = "",
    var role_id: Int = 0,
    var role_type: String = "",
    var updated_at: String = ""
)
