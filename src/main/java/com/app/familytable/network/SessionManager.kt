/*
 * Persists session state in one private SharedPreferences file named after the app_name string
 * resource. It stores a device token, login and social-login flags, and the authorized user and
 * group list as Gson JSON. All writers share a single editor created at construction. Some writers
 * commit synchronously and others apply asynchronously, while readers go straight to the
 * preferences. setLogout wipes every key in the file.
 */
package com.app.familytable.network

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.app.familytable.R
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.model.GroupListModel
import com.app.familytable.utils.Constants
import com.google.gson.Gson

class SessionManager(context: Context) {
    private val pref: SharedPreferences
    /**
     * This one editor is reused by every setter. Edits accumulate in it until the next commit or
     * apply writes them.
     */
    private var editor: SharedPreferences.Editor

    init {
        pref = context.getSharedPreferences(context.resources.getString(R.string.app_name), Context.MODE_PRIVATE)
        editor = pref.edit()
    }

    fun setDeviceToken(token: String) {
        editor.putString(Constants.PREF_DEVICE_TOKEN, token)
        editor.commit()
    }

    /**
     * If no token was ever saved, the literal "test" is returned instead of null.
     */
    val deviceToken: String? get() {
        return pref.getString(Constants.PREF_DEVICE_TOKEN, "test")
    }


    fun saveAuthorizedUser(authorizedUser: AuthenticationModel?) {
        val gson = Gson()
        val json = gson.toJson(authorizedUser)
        editor.putString(KEY_AUTHORIZED_USER, json).apply()
    }

    /**
     * When nothing is stored, the empty default makes Gson return null, so null means no saved
     * user. Saving a null user stores "null", which also reads back as null.
     */
    val authorizedUser: AuthenticationModel? get() {
        val gson = Gson()
        val json = pref.getString(KEY_AUTHORIZED_USER, "")
        Log.d("loginType", "onCreate: authorized user read")
        return gson.fromJson(json, AuthenticationModel::class.java)
    }

    fun saveGroupList(groupListModel: GroupListModel) {
        val gson = Gson()
        val json = gson.toJson(groupListModel)
        editor.putString(KEY_GROUP_LIST, json).apply()
    }

    /**
     * This getter follows the same JSON round trip as authorizedUser and returns null when no
     * group list has been saved.
     */
    val groupList: GroupListModel? get() {
        val gson = Gson()
        val json = pref.getString(KEY_GROUP_LIST, "")
        Log.d("group", "onCreate: $json")
        return gson.fromJson(json, GroupListModel::class.java)
    }

     val isLogin: Boolean? get() {
        return pref.getBoolean(KEY_IS_LOGIN, false)
    }

     fun setLogin(isLogin: Boolean?) {
        // A null argument throws a NullPointerException at the !! before anything is written.
        editor.putBoolean(KEY_IS_LOGIN, isLogin!!)
        editor.commit()
    }

    val isSocialLogin: Boolean? get() {
        return pref.getBoolean(KEY_IS_SOCIAL_LOGIN, false)
    }

     fun setSocialLogin(isLogin: Boolean?) {
        editor.putBoolean(KEY_IS_SOCIAL_LOGIN, isLogin!!)
        editor.commit()
    }

    /**
     * Clearing also removes the device token, so deviceToken falls back to "test" until
     * setDeviceToken runs again.
     */
    fun setLogout() {
        editor.clear().apply()
    }

    companion object {

          /**
           * These strings are the stored key names. Changing one orphans any value already saved
           * under the old name.
           */
          const val KEY_AUTHORIZED_USER = "KEY_AUTHORIZED_USER"
          const val KEY_GROUP_LIST = "KEY_GROUP_LIST"
          const val KEY_IS_LOGIN = "is_login"
        const val KEY_IS_SOCIAL_LOGIN = "is_social_login"

    }

}
