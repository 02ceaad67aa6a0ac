/*
 * Declares the Retrofit contract for the app's backend. Each suspend method maps to one relative
 * path under the Retrofit base URL, and Retrofit generates the implementation at runtime. A call
 * resolves to the response body converted into the declared model type. A non-2xx status is thrown
 * as an HttpException rather than returned. Authenticated calls take the token as a nullable
 * Authorization header value that is sent exactly as given, so any scheme prefix must already be
 * in the string. ApiServiceImpl forwards to these methods one to one.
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
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface APIService {

    /**
     * The dashboard is requested with POST, so the dashBoard parameters travel in the request
     * body, serialized by the Retrofit converter, rather than in the query string.
     */
    @Headers("Accept: application/json")
    @POST("api/dashboard")
    suspend fun getDashboard(
        @Header("Authorization") auth: String?,
        @Body param: RequestBodies.dashBoard
    ) : AuthenticationModel


    /**
     * Signup, forgot-password, login and social-login carry no Authorization header, unlike the
     * rest of the interface. All four share AuthenticationModel as their response type.
     */
    @Headers("Accept: application/json")
    @POST("api/signup")
    suspend fun signupAPI(
        @Body signup : RequestBodies.SignUpBody,
    ) : AuthenticationModel


    @Headers("Accept: application/json")
    @POST("api/forgot-password")
    suspend fun forgotPasswordAPI(
        @Body param : RequestBodies.ForgotPasswordBody,
    ) : AuthenticationModel


    @Headers("Accept: application/json")
    @POST("api/login")
    suspend fun loginAPI(
        @Body login : RequestBodies.LoginBody,
    ) : AuthenticationModel


    @Headers("Accept: application/json")
    @POST("api/social-login")
    suspend fun socialLoginAPI(
        @Body login : RequestBodies.SocialLoginBody,
    ) : AuthenticationModel


    /**
     * When auth is null, Retrofit leaves the Authorization header out entirely instead of sending
     * an empty value, so the server receives the request unauthenticated.
     */
    @Headers("Accept: application/json")
    @POST("api/add-family-member")
    suspend fun addFamilyMember(
        @Header("Authorization") auth: String?,
        @Body param : RequestBodies.addFamilyMemberBody,
    ) : AuthenticationModel


    /**
     * Cancelling an event is a POST with a typed body and answers with the generic CommonModel,
     * whereas deleteEvent uses DELETE with a path id.
     */
    @Headers("Accept: application/json")
    @POST("api/cancel-event")
    suspend fun cancelEvent(
        @Header("Authorization") auth: String?,
        @Body param : RequestBodies.cancelEventBody,
    ) : CommonModel


    @Headers("Accept: application/json")
    @POST("api/change-password")
    suspend fun changePasswordAPI(
        @Header("Authorization") auth: String?,
        @Body param : RequestBodies.ChangePasswordBody,
    ) : CommonModel


    /**
     * Retrofit URL-encodes the id into the path segment. For example, an id of 7 yields
     * api/delete-member/7. This call returns DeleteModel, as deleteEvent does, while the other
     * DELETE calls return CommonModel.
     */
    @DELETE("api/delete-member/{id}")
    @Headers("Accept: application/json")
    suspend fun deleteFamilyMember(
        @Header("Authorization") auth: String?,
        @Path("id") id: String,
    ) : DeleteModel


    @DELETE("api/delete-group/{id}")
    @Headers("Accept: application/json")
    suspend fun deleteGroup(
        @Header("Authorization") auth: String?,
        @Path("id") id: String,
    ) : CommonModel


    /**
     * The account to delete is identified by the path id, not by the token, so the caller chooses
     * which id is sent.
     */
    @DELETE("api/account-delete/{id}")
    @Headers("Accept: application/json")
    suspend fun deleteAccount(
        @Header("Authorization") auth: String?,
        @Path("id") id: String,
    ) : CommonModel

    @DELETE("api/leave-group/{id}")
    @Headers("Accept: application/json")
    suspend fun leaveGroup(
        @Header("Authorization") auth: String?,
        @Path("id") id: String,
    ) : CommonModel


    @DELETE("api/delete-event/{id}")
    @Headers("Accept: application/json")
    suspend fun deleteEvent(
        @Header("Authorization") auth: String?,
        @Path("id") id: String,
    ) : DeleteModel


    /**
     * Logout is a POST with no body. The device token is URL-encoded and appended to the URL as
     * ?device_token=value.
     */
    @Headers("Accept: application/json")
    @POST("api/logout")
    suspend fun callLogout(
        @Header("Authorization") auth: String?,
        @Query("device_token") device_token: String,
    ) : CommonModel

    /**
     * This is a plain GET with no parameters besides the header. Relations come back in the
     * list-shaped AuthenticationListModel.
     */
    @GET("api/get-family-relations")
    @Headers("Accept: application/json")
    suspend fun getFamilyRelation(
        @Header("Authorization") auth: String?,
    ) : AuthenticationListModel


    /**
     * Because the parameter is a raw okhttp RequestBody, Retrofit skips the converter and sends
     * the body's own content type. A MultipartBody therefore goes out as multipart/form-data with
     * its boundary.
     */
    @POST("api/add-group")
    @Headers("Accept: application/json")
    suspend fun createGroup(
        @Header("Authorization") auth: String?,
        @Body file:RequestBody
    ) : CreateGroupModel


    /**
     * The profile update uses the same raw-body pattern as createGroup. Field names and parts are
     * whatever the caller built into the body.
     */
    @POST("api/update-profile")
    @Headers("Accept: application/json")
    suspend fun updateProfile(
        @Header("Authorization") auth: String?,
        @Body file:RequestBody
    ) : AuthenticationModel



    @GET("api/get-event-categories")
    @Headers("Accept: application/json")
    suspend fun getEventCategories(
        @Header("Authorization") auth: String?,
    ) : AuthenticationListModel



    /**
     * Media upload also takes a prebuilt raw body, and the result is a single AuthenticationModel
     * rather than a list.
     */
    @POST("api/add-media")
    @Headers("Accept: application/json")
    suspend fun addMedia(
        @Header("Authorization") auth: String?,
        @Body file:RequestBody
    ) : AuthenticationModel

    /**
     * Media removal is a POST with a typed DeleteMediaBody instead of a DELETE with a path id,
     * unlike the other removal calls.
     */
    @POST("api/delete-media")
    @Headers("Accept: application/json")
    suspend fun deleteMedia(
        @Header("Authorization") auth: String?,
        @Body deleteMediaBody: RequestBodies.DeleteMediaBody
    ) : CommonModel



    /**
     * The event is created from a caller-built multipart body, in the same way as createGroup and
     * addMedia.
     */
    @POST("api/add-family-event")
    @Headers("Accept: application/json")
    suspend fun addFamilyEvent(
        @Header("Authorization") auth: String?,
        @Body file:RequestBody
    ) : AuthenticationModel

    /**
     * The notification list has its own NotificationModel response type rather than the shared
     * list model.
     */
    @GET("api/notifications")
    @Headers("Accept: application/json")
    suspend fun getNotifications(
        @Header("Authorization") auth: String?,
    ) : NotificationModel

    /**
     * Each notification is deleted individually by its id in the path.
     */
    @DELETE("api/notification/{id}")
    @Headers("Accept: application/json")
    suspend fun deleteNotification(
        @Header("Authorization") auth: String?,
        @Path("id") id: String,
    ) : CommonModel



    /**
     * The notification setting and the event reminder toggle below both send their state in a
     * typed body and answer with CommonModel.
     */
    @POST("api/settings-notification")
    @Headers("Accept: application/json")
    suspend fun notificationOnOff(
        @Header("Authorization") auth: String?,
        @Body settingBody: RequestBodies.settingNotificationBody
    ) : CommonModel


    @POST("api/on-off-reminder")
    @Headers("Accept: application/json")
    suspend fun eventOnOffReminder(
        @Header("Authorization") auth: String?,
        @Body param: RequestBodies.OnOffReminderBody
    ) : CommonModel


    /**
     * Accepting and rejecting share one endpoint, so the AcceptRejectRequestBody must carry the
     * choice.
     */
    @POST("api/accept-reject-request")
    @Headers("Accept: application/json")
    suspend fun acceptRejectRequest(
        @Header("Authorization") auth: String?,
        @Body param: RequestBodies.AcceptRejectRequestBody
    ) : CommonModel



    /**
     * This endpoint and familyEventsList both take an id in the path and return
     * AuthenticationListModel, but they hit different paths.
     */
    @GET("api/my-event-list/{id}")
    @Headers("Accept: application/json")
    suspend fun myFamilyEventsList(
        @Header("Authorization") auth: String?,
        @Path("id") id: String,
    ) : AuthenticationListModel


    /**
     * Pending member requests are fetched with a GET and decoded into MemberRequestModel.
     */
    @GET("api/get-request-list")
    @Headers("Accept: application/json")
    suspend fun getMemberRequest(
        @Header("Authorization") auth: String?,
    ) : MemberRequestModel


    /**
     * The profile is fetched by path id, so the caller decides whose profile is requested.
     */
    @GET("api/profile/{id}")
    @Headers("Accept: application/json")
    suspend fun getMyProfile(
        @Header("Authorization") auth: String?,
        @Path("id") id: String,
    ) : AuthenticationModel

    @GET("api/family-event-list/{id}")
    @Headers("Accept: application/json")
    suspend fun familyEventsList(
        @Header("Authorization") auth: String?,
        @Path("id") id: String,
    ) : AuthenticationListModel


    /**
     * Group members come back as a single AuthenticationModel, not the list model that the other
     * list endpoints use.
     */
    @GET("api/get-groupmembers-list/{id}")
    @Headers("Accept: application/json")
    suspend fun getMemberByGroup(
        @Header("Authorization") auth: String?,
        @Path("id") id: String,
    ) : AuthenticationModel

    /**
     * The result type GroupListModel is the same type that SessionManager.saveGroupList persists.
     */
    @GET("api/get-all-group")
    @Headers("Accept: application/json")
    suspend fun getGropuList(
        @Header("Authorization") auth: String?,
    ) : GroupListModel



    /**
     * The media list for the given id is returned as AuthenticationListModel.
     */
    @GET("api/get-media-list/{id}")
    @Headers("Accept: application/json")
    suspend fun getMediaList(
        @Header("Authorization") auth: String?,
        @Path("id") id: String,
    ) : AuthenticationListModel


    /**
     * Search criteria are sent in a POST body and matches return as AuthenticationListModel.
     * ApiServiceImpl exposes this call as getSearchMember.
     */
    @Headers("Accept: application/json")
    @POST("api/search-member")
    suspend fun searchMemberBody(
        @Header("Authorization") auth: String?,
        @Body param: RequestBodies.searchMemberBody,
    ) : AuthenticationListModel


}
