/*
 * Each nested data class is one call's payload. All values are Strings, so numeric IDs,
 * coordinates and flags travel as text.
 */
package com.app.familytable.model

/**
 * JSON bodies of the API's POST calls; Gson names each key after its property.
 */
class RequestBodies {

    data class dashBoard(val group_id: String, val latitude: String, val longitude: String)

    data class SignUpBody(
        val name: String,
        val email: String,
        val password: String,
        val country_code: String,
        val phone: String,
        val device_token: String,
        val device_type: String
    )

    data class ForgotPasswordBody(val email: String)

    data class LoginBody(val email: String, val password: String, val device_token: String, val device_type: String)

    data class SocialLoginBody(
        val email: String,
        val social_type: String,
        val social_token: String,
        val device_token: String,
        val device_type: String
    )

    /**
     * id defaults to the empty string, so callers may build the body without it.
     */
    data class addFamilyMemberBody(
        val name: String,
        val email: String,
        val country_code: String,
        val phone: String,
        val relation: String,
        val group_id: String,
        val id: String = ""
    )

    data class cancelEventBody(val event_id: String)

    data class ChangePasswordBody(val old_password: String, val new_password: String, val confirm_password: String)

    data class searchMemberBody(val search: String)

    /**
     * media_type is a String here, while Data.media_type arrives as an Int.
     */
    data class DeleteMediaBody(val media_id: String, val media_type: String)

    data class settingNotificationBody(val notification: String)

    data class OnOffReminderBody(val event_id: String, val is_reminder: String)

    /**
     * is_accept is a String, so the caller chooses the text that stands for accept or reject.
     */
    data class AcceptRejectRequestBody(val request_id: String, val is_accept: String, val group_id: String)
}
