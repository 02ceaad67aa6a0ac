/*
 * Holds shared keys and values in a companion object; apart from the const request code, each is a
 * var that any code can reassign.
 */
package com.app.familytable.utils

class Constants {

    companion object {


        var PREF_DEVICE_TOKEN = "device_token"
        var DEVICE_TYPE = "android"


        var KEY_LOGOUT = "logout"
        var POSITION="position"

        var PHOTO_VIDEO_LIST= "photo_list"

        var SOCIAL_PROVIDER_FB= "facebook"
        var SOCIAL_PROVIDER_GOOGLE= "google"

        const val INTENT_GOOGLE_SIGN_IN_REQUEST_CODE = 1001

    }



}
