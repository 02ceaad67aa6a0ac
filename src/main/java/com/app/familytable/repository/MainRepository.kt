/*
 * Wraps each remote call of ApiServiceImpl in a cold Flow so callers can collect results off the
 * main thread. Every public method follows one pattern: a flow builder emits the value returned by
 * the matching ApiServiceImpl method, and flowOn(Dispatchers.IO) moves that call onto the IO
 * dispatcher while the collector stays in its own context. The only state is the injected service,
 * so the methods can be called in any order. Nothing is caught here, so a failing call reaches the
 * collector as an exception and no value is emitted.
 */
package com.app.familytable.repository

import com.app.familytable.model.AuthenticationListModel
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.model.CommonModel
import com.app.familytable.model.CreateGroupModel
import com.app.familytable.model.DeleteModel
import com.app.familytable.model.GroupListModel
import com.app.familytable.model.MemberRequestModel
import com.app.familytable.model.NotificationModel
import com.app.familytable.model.RequestBodies
import com.app.familytable.network.ApiServiceImpl

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import okhttp3.MultipartBody

class MainRepository @Inject constructor(
    private val apiServiceImpl: ApiServiceImpl
) {
    /**
     * Calling this sends nothing; the request runs only when the returned flow is collected, and
     * collecting the same flow twice sends the request twice.
     */
    fun loginAPI(
        loginBody: RequestBodies.LoginBody,
    ): Flow<AuthenticationModel> {
        // flowOn changes only the upstream flow block, so the network call runs on IO while the
        // emitted AuthenticationModel is delivered on the collector's dispatcher.
        return flow { emit(apiServiceImpl.loginAPI(loginBody)) }.flowOn(Dispatchers.IO)
    }

    fun socialLoginAPI(
        loginBody: RequestBodies.SocialLoginBody,
    ): Flow<AuthenticationModel> {
        return flow { emit(apiServiceImpl.socialLoginAPI(loginBody)) }.flowOn(Dispatchers.IO)
    }

    fun forgotPasswordAPI(
        forgotPasswordBody: RequestBodies.ForgotPasswordBody,
    ): Flow<AuthenticationModel> {
        return flow {emit(apiServiceImpl.forgotPasswordAPI(forgotPasswordBody))}.flowOn(Dispatchers.IO)
    }

    fun signupAPI(
        signUpBody: RequestBodies.SignUpBody
    ): Flow<AuthenticationModel> {
        return flow {emit(apiServiceImpl.signupAPI(signUpBody))}.flowOn(Dispatchers.IO)
    }

    /**
     * token and param are forwarded unchanged, and this class does no validation, so an empty
     * token reaches the service as it is.
     */
    fun getDashboard(
        token: String,
        param:RequestBodies. dashBoard
    ): Flow<AuthenticationModel> {
        return flow {emit(apiServiceImpl.getDashboard(token,param))}.flowOn(Dispatchers.IO)
    }

    fun getMemberByGroup(
        token: String,
        id: String
    ): Flow<AuthenticationModel> {
        return flow {emit(apiServiceImpl.getMemberByGroup(token, id))}.flowOn(Dispatchers.IO)
    }

    /**
     * Each method's declared Flow type must accept what the matching ApiServiceImpl method
     * returns, so changing a response model on the service side means changing the signature here
     * too.
     */
    fun changePasswordAPI(
        token:String,
        changePasswordBody: RequestBodies.ChangePasswordBody
    ): Flow<CommonModel> {
        return flow { emit(apiServiceImpl.changePasswordAPI(token,changePasswordBody)) }.flowOn(Dispatchers.IO)
    }
    fun addFamilyMember(
       token: String,
        param: RequestBodies.addFamilyMemberBody
    ): Flow<AuthenticationModel> {
        return flow { emit(apiServiceImpl.addFamilyMember(token, param)) }.flowOn(Dispatchers.IO)
    }

    fun deleteFamilyMember(
        token: String,
        id:String
    ): Flow<DeleteModel> {
        return flow { emit(apiServiceImpl.deleteFamilyMember(token, id)) }.flowOn(Dispatchers.IO)
    }
    fun cancelEvent(token: String,
                    param: RequestBodies.cancelEventBody): Flow<CommonModel> {
        return flow { emit(apiServiceImpl.cancelEvent(token,param)) }.flowOn(Dispatchers.IO)
    }
    fun getFamilyRelation(
        token: String
    ): Flow<AuthenticationListModel> {
        return flow { emit(apiServiceImpl.getFamilyRelation(token)) }.flowOn(Dispatchers.IO)
    }
    fun getSearchMember(
        token: String,
        param: RequestBodies.searchMemberBody
    ): Flow<AuthenticationListModel> {
        return flow { emit(apiServiceImpl.getSearchMember(token, param)) }.flowOn(Dispatchers.IO)
    }
    /**
     * The MultipartBody is built by the caller and passed through untouched; this repository adds
     * no parts or headers of its own.
     */
    fun updateProfile(
        token: String,
        profileBody: MultipartBody
    ): Flow<AuthenticationModel> {
        return flow { emit(apiServiceImpl.updateProfile(token,profileBody)) }.flowOn(Dispatchers.IO)
    }
    fun callLogout(
        token: String,
        device_token: String
    ): Flow<CommonModel> {
        return flow { emit(apiServiceImpl.callLogout(token,device_token)) }.flowOn(Dispatchers.IO)
    }
    fun addFamilyEvent(
        token: String,
        eventProfile: MultipartBody
    ): Flow<AuthenticationModel> {
        return flow { emit(apiServiceImpl.addFamilyEvent(token,eventProfile)) }.flowOn(Dispatchers.IO)
    }
    fun deleteNotification(
        token: String,
        id: String
    ): Flow<CommonModel> {
        return flow { emit(apiServiceImpl.deleteNotification(token, id)) }.flowOn(Dispatchers.IO)
    }
    fun getEventCategories(
        token: String
    ): Flow<AuthenticationListModel> {
        return flow { emit(apiServiceImpl. getEventCategories(token)) }.flowOn(Dispatchers.IO)
    }
    fun familyEventsList(
        token: String, id: String
    ): Flow<AuthenticationListModel> {
        return flow { emit(apiServiceImpl.familyEventsList(token,id)) }.flowOn(Dispatchers.IO)
    }
    fun myFamilyEventsList(
        token: String, id: String
    ): Flow<AuthenticationListModel> {
        // Follows the same single-emission pattern as familyEventsList; only the closing brace is
        // placed differently.
        return flow { emit(apiServiceImpl.myFamilyEventsList(token,id))
        }.flowOn(Dispatchers.IO)
    }
    /**
     * At most one MemberRequestModel is emitted per collection, then the flow completes; a thrown
     * error ends it with no emission.
     */
    fun getMemberRequest(token:String): Flow<MemberRequestModel> {
        return flow { emit(apiServiceImpl.getMemberRequest(token)) }.flowOn(Dispatchers.IO)
    }
    fun acceptRejectRequest(
        token: String,
        acceptRejectRequest: RequestBodies.AcceptRejectRequestBody
    ): Flow<CommonModel> {
        return flow { emit(apiServiceImpl.acceptRejectRequest(token, acceptRejectRequest)) }.flowOn(Dispatchers.IO)
    }

    fun eventOnOffReminder(token: String, param: RequestBodies.OnOffReminderBody): Flow<CommonModel> {
        return flow { emit(apiServiceImpl.eventOnOffReminder(token,param)) }.flowOn(Dispatchers.IO)
    }
    fun getMyProfile(token: String,id: String): Flow<AuthenticationModel> {
        return flow { emit(apiServiceImpl.getMyProfile(token,id)) }.flowOn(Dispatchers.IO)
    }

    fun getNotification(token: String): Flow<NotificationModel> {
        return flow { emit(apiServiceImpl.getNotification(token)) }.flowOn(Dispatchers.IO)
    }
    fun addMedia(token: String,media: MultipartBody): Flow<AuthenticationModel> {
        return flow { emit(apiServiceImpl.addMedia(token,media)) }.flowOn(Dispatchers.IO)
    }
    fun getMediaList(token: String, id: String): Flow<AuthenticationListModel> {
        return flow { emit(apiServiceImpl.getMediaList(token, id)) }.flowOn(Dispatchers.IO)
    }

    fun notificationOnOff(token: String, settingBody: RequestBodies.settingNotificationBody): Flow<CommonModel> {
        return flow { emit(apiServiceImpl.notificationOnOff(token,settingBody)) }.flowOn(Dispatchers.IO)
    }
    fun deleteMedia(token: String, deleteMediaBody: RequestBodies.DeleteMediaBody): Flow<CommonModel> {
        return flow { emit(apiServiceImpl.deleteMedia(token,deleteMediaBody)) }.flowOn(Dispatchers.IO)
    }

    /**
     * The id is passed with the token as given; retrying after a failure is left to the collector,
     * for example by applying retry to the returned flow.
     */
    fun deleteAccount(token: String, id: String): Flow<CommonModel> {
        return flow { emit(apiServiceImpl.deleteAccount(token,id)) }.flowOn(Dispatchers.IO)
    }

    fun deleteGroup(token: String, id: String): Flow<CommonModel> {
        return flow { emit(apiServiceImpl.deleteGroup(token,id)) }.flowOn(Dispatchers.IO)
    }
    fun leaveGroup(token: String, id: String): Flow<CommonModel> {
        return flow { emit(apiServiceImpl.leaveGroup(token,id)) }.flowOn(Dispatchers.IO)
    }
    /**
     * The only method typed to CreateGroupModel; as with the other calls, each collection performs
     * a fresh request with the same MultipartBody instance.
     */
    fun createGroup(token: String, createGroup: MultipartBody): Flow<CreateGroupModel> {
        return flow { emit(apiServiceImpl.createGroup(token,createGroup)) }.flowOn(Dispatchers.IO)
    }
    /**
     * Takes only the token, like getFamilyRelation, getEventCategories, getMemberRequest and
     * getNotification; the flow still emits at most once and then completes.
     */
    fun getGroupList(token: String): Flow<GroupListModel> {
        return flow { emit(apiServiceImpl.getGroupList(token)) }.flowOn(Dispatchers.IO)
    }
}
