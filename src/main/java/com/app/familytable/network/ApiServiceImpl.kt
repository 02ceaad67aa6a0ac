/*
 * Wraps APIService in an injectable class whose constructor receives the service through
 * javax.inject. Each suspend method passes its arguments straight through and returns the model
 * unchanged. No method catches exceptions, retries or adds headers, so HTTP and I/O failures reach
 * the caller as thrown exceptions. The caller must also supply the Authorization value in its
 * final form. A few wrappers rename the call or narrow a parameter type, which is where callers
 * and the interface can differ.
 */
package com.app.familytable.network

import com.app.familytable.model.AuthenticationListModel
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.model.CommonModel
import com.app.familytable.model.CreateGroupModel
import com.app.familytable.model.DeleteModel
import com.app.familytable.model.GroupListModel
import com.app.familytable.model.MemberRequestModel
import com.app.familytable.model.NotificationModel
import com.app.familytable.model.RequestBodies
import javax.inject.Inject
import okhttp3.MultipartBody

/**
 * The class keeps no state other than the injected service, so calls do not affect each other
 * through this object.
 */
class ApiServiceImpl @Inject constructor(private val apiService: APIService) {
   /**
    * Signup and the three auth wrappers after it take no token, matching their unauthenticated
    * endpoints.
    */
   suspend fun signupAPI(
        signUpBody: RequestBodies.SignUpBody,
    ): AuthenticationModel {
       return apiService.signupAPI(signUpBody)
    }

    suspend fun forgotPasswordAPI(
        forgotPasswordBody: RequestBodies.ForgotPasswordBody,
    ): AuthenticationModel {
        return apiService.forgotPasswordAPI(forgotPasswordBody)
    }

    suspend fun loginAPI(
        loginAPIBody: RequestBodies.LoginBody,
    ): AuthenticationModel {
        return apiService.loginAPI(loginAPIBody)
    }

    suspend fun socialLoginAPI(
        loginAPIBody: RequestBodies.SocialLoginBody,
    ): AuthenticationModel {
        return apiService.socialLoginAPI(loginAPIBody)
    }

    /**
     * The nullable token is passed as is. A null token makes Retrofit drop the Authorization
     * header for this request.
     */
    suspend fun getDashboard(
        token: String?,
        param: RequestBodies.dashBoard
    ): AuthenticationModel {
        return apiService.getDashboard(token,param)
    }

    suspend fun getMemberByGroup(
        token: String?,
        id: String
    ): AuthenticationModel {
        return apiService.getMemberByGroup(token,id)
    }

    suspend fun changePasswordAPI(
        token: String?,
        param: RequestBodies.ChangePasswordBody
    ): CommonModel {
        return apiService.changePasswordAPI(token,param)
    }

    suspend fun addFamilyMember(
        token: String?,
        param: RequestBodies.addFamilyMemberBody
    ): AuthenticationModel {
        return apiService.addFamilyMember(token,param)
    }

    /**
     * The DeleteModel type is passed through here, so callers get a different model than from the
     * other delete wrappers.
     */
    suspend fun deleteFamilyMember(
        token: String?,
        id: String
    ): DeleteModel {
        return apiService.deleteFamilyMember(token,id)
    }

    suspend fun cancelEvent(
        token: String?,
        param: RequestBodies.cancelEventBody
    ): CommonModel {
        return apiService.cancelEvent(token,param)
    }

    suspend fun getFamilyRelation(
        token: String?,
    ): AuthenticationListModel {
        return apiService.getFamilyRelation(token)
    }

    /**
     * The wrapper name differs from the interface method searchMemberBody, so renaming either side
     * requires updating this call.
     */
    suspend fun getSearchMember(
        token: String?,
        param: RequestBodies.searchMemberBody
    ): AuthenticationListModel {
        return apiService.searchMemberBody(token,param)
    }

    /**
     * Unlike most wrappers, the token here is a non-null String, so a caller holding a nullable
     * token must resolve it first. MultipartBody is a RequestBody subclass, so it fits the
     * raw-body parameter and keeps its multipart content type.
     */
    suspend fun updateProfile(
        token: String,
        profileBody: MultipartBody
    ): AuthenticationModel {
        return apiService.updateProfile(token,profileBody)
    }

    /**
     * Both arguments are non-null here even though the interface accepts a nullable token.
     * SessionManager.deviceToken is a String?, so it cannot be passed in without a null check or
     * an assertion.
     */
    suspend fun callLogout(
        token: String,
        device_token: String
    ): CommonModel {
        return apiService.callLogout(token,device_token)
    }





    /**
     * The event arrives as a prebuilt MultipartBody. Only the token may be null.
     */
    suspend fun addFamilyEvent(
        token: String?,
        eventProfile: MultipartBody
    ): AuthenticationModel {
        return apiService.addFamilyEvent(token,eventProfile)
    }


    suspend fun deleteNotification(
        token: String?,
        id: String,
    ): CommonModel {
        return apiService.deleteNotification(token,id)
    }

    suspend fun getEventCategories(
        token: String?
    ): AuthenticationListModel {
        return apiService.getEventCategories(token)
    }


    suspend fun familyEventsList(
        token: String?,
        id: String
    ): AuthenticationListModel {
        return apiService.familyEventsList(token,id)
    }


    suspend fun myFamilyEventsList(
        token: String?,
        id: String
    ): AuthenticationListModel {
        return apiService.myFamilyEventsList(token,id)
    }

    /**
     * Pending requests are returned as MemberRequestModel, with no filtering or mapping.
     */
    suspend fun getMemberRequest(
        token: String?
    ): MemberRequestModel {
        return apiService.getMemberRequest(token)
    }


    /**
     * The body alone decides whether the request is accepted or rejected; this method only
     * forwards it.
     */
    suspend fun acceptRejectRequest(
        token: String?,
        acceptRejectRequest: RequestBodies.AcceptRejectRequestBody
    ): CommonModel {
        return apiService.acceptRejectRequest(token,acceptRejectRequest)
    }

    suspend fun eventOnOffReminder(
        token: String?,
        param: RequestBodies.OnOffReminderBody
    ): CommonModel {
        return apiService.eventOnOffReminder(token,param)
    }

    suspend fun getMyProfile(
        token: String?,
        id: String
    ): AuthenticationModel {
        return apiService.getMyProfile(token,id)
    }

    /**
     * The singular wrapper name maps to the interface's getNotifications.
     */
    suspend fun getNotification(
        token: String?
    ): NotificationModel {
        return apiService.getNotifications(token)
    }

    suspend fun getMediaList(
        token: String?,
        id: String
    ): AuthenticationListModel {
        return apiService.getMediaList(token,id)
    }

    suspend fun addMedia(
        token: String?,
        media: MultipartBody
    ): AuthenticationModel {
        return apiService.addMedia(token,media)
    }


    suspend fun notificationOnOff(
        token: String?,
        settingBody: RequestBodies.settingNotificationBody
    ): CommonModel {
        return apiService.notificationOnOff(token,settingBody)
    }




    suspend fun deleteMedia(
        token: String?,
        deleteMediaBody: RequestBodies.DeleteMediaBody
    ): CommonModel {
        return apiService.deleteMedia(token,deleteMediaBody)
    }

    /**
     * The account id is passed through unchecked, so an empty or wrong id still reaches the
     * server.
     */
    suspend fun deleteAccount(
        token: String?,
        id: String
    ): CommonModel {
        return apiService.deleteAccount(token,id)
    }

    suspend fun deleteGroup(
        token: String?,
        id: String
    ): CommonModel {
        return apiService.deleteGroup(token,id)
    }

    suspend fun leaveGroup(
        token: String?,
        id: String
    ): CommonModel {
        return apiService.leaveGroup(token,id)
    }


    /**
     * This is the only wrapper that returns CreateGroupModel, and the multipart body goes through
     * unchanged.
     */
    suspend fun createGroup(
        token: String?,
        createGroup: MultipartBody
    ): CreateGroupModel {
        return apiService.createGroup(token,createGroup)
    }


    /**
     * This wrapper forwards to getGropuList. Because the names differ, renaming either one must
     * update this line.
     */
    suspend fun getGroupList(
        token: String?
    ): GroupListModel {
        return apiService.getGropuList(token)
    }


}
