/*
 * Loads the notification list and deletes single notifications through repository flows,
 * publishing each request's progress as APIState values (Loading, then Success or Error) on
 * LiveData for the UI to observe. Each public call launches a coroutine in viewModelScope, sets
 * Loading, collects the repository Flow and posts every emitted response as Success. HTTP failures
 * are turned into the server's message by parsing the error body with Gson into ErrorResponse, and
 * other failures into the exception's text. The list and delete requests each write only to their
 * own LiveData, so their states never mix.
 */
package com.app.familytable.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.familytable.model.CommonModel
import com.app.familytable.model.ErrorResponse
import com.app.familytable.model.NotificationModel
import com.app.familytable.repository.MainRepository
import com.app.familytable.ui.fragment.MyProfileFragment
import com.app.familytable.utils.APIState
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import retrofit2.HttpException
import javax.inject.Inject

@HiltViewModel
class NotificationViewModel @Inject constructor(private val repository : MainRepository) : ViewModel() {

    val notificationData =  MutableLiveData<APIState<NotificationModel>>()
    /**
     * Read-only view of the same notificationData instance, so observers see every state posted
     * above.
     */
    val notificationObservable : LiveData<APIState<NotificationModel>>
        get() = notificationData

    /**
     * Returns the launched Job; calling this again starts another collection writing into the same
     * LiveData, so whichever request finishes last decides the final state.
     */
    fun callAllNotification(token: String) = viewModelScope.launch {
        // Assigning value directly is allowed here because viewModelScope runs on the main thread,
        // and Loading is posted before any network work starts.
        notificationData.value = APIState.Loading
        try {
           repository.getNotification(token)
               .catch { e ->
                   if (e is HttpException) {
                       // The 422, 400, 405, 500 and fallback branches all parse the body the same
                       // way, e.g. a body whose message is "Invalid token" yields
                       // APIState.Error("Invalid token"); if parsing fails or message is null, the
                       // exception escapes this catch block and the outer try posts its text
                       // instead.
                       if (e.code() == 422) {
                           val errorBody = e.response()!!.errorBody()!!.string()
                           val errorResponse = Gson().fromJson(errorBody, ErrorResponse::class.java)
                           notificationData.value = APIState.Error(errorResponse.message!!)
                       } else if (e.code() == 400) {
                           val errorBody = e.response()!!.errorBody()!!.string()
                           val errorResponse = Gson().fromJson(errorBody, ErrorResponse::class.java)
                           notificationData.value = APIState.Error(errorResponse.message!!)
                       } else if (e.code() == 405) {
                           val errorBody = e.response()!!.errorBody()!!.string()
                           val errorResponse = Gson().fromJson(errorBody, ErrorResponse::class.java)
                           notificationData.value = APIState.Error(errorResponse.message!!)
                       } else if (e.code() == 500) {
                           val errorBody = e.response()!!.errorBody()!!.string()
                           val errorResponse = Gson().fromJson(errorBody, ErrorResponse::class.java)
                           notificationData.value = APIState.Error(errorResponse.message!!)
                           // Only the 500 case also logs the server message at debug level.
                           Log.d(MyProfileFragment.TAG, "requestPartUpdateProfile: ${errorResponse.message}")
                       } else {
                           val errorBody = e.response()!!.errorBody()!!.string()
                           val errorResponse = Gson().fromJson(errorBody, ErrorResponse::class.java)
                           notificationData.value = APIState.Error(errorResponse.message!!)
                       }
                   } else {
                       // Non-HTTP failures, such as a network exception, have no error body to
                       // parse.
                       e.printStackTrace()
                       // Falls back to toString when the exception carries no message, so Error
                       // always gets a non-null string.
                       notificationData.value = APIState.Error(e.message ?: e.toString())
                   }
               }
               .collect{ response ->

                   notificationData.value = APIState.Success(response)
               }

        }catch (e: Exception){
            // Also reached when repository.getNotification itself throws before a Flow is
            // returned.
            e.printStackTrace()
            notificationData.value = APIState.Error(e.message ?: e.toString())
        }
    }

    /**
     * Kept private, so only this class can post delete states, unlike notificationData above.
     */
    private val deleteNotificationData = MutableLiveData<APIState<CommonModel>>()
    val deleteNotificationObservable: LiveData<APIState<CommonModel>>
        get() = deleteNotificationData

    /**
     * Same Loading, collect and error mapping as callAllNotification, but the result is a
     * CommonModel for the given notification id.
     */
    fun callDeleteNotification(token: String, id: String) = viewModelScope.launch {
        deleteNotificationData.value = APIState.Loading
        try {
           repository.deleteNotification(token,id)
                .catch { e ->
                    // here error from backend
                    if (e is HttpException) {
                        // A 422 and every other status code are handled identically, each posting
                        // the parsed server message.
                        if (e.code() == 422) {
                            val errorBody = e.response()!!.errorBody()!!.string()
                            val errorResponse = Gson().fromJson(errorBody, ErrorResponse::class.java)
                            deleteNotificationData.value = APIState.Error(errorResponse.message!!)
                        }else {
                            val errorBody = e.response()!!.errorBody()!!.string()
                            val errorResponse = Gson().fromJson(errorBody, ErrorResponse::class.java)
                            deleteNotificationData.value = APIState.Error(errorResponse.message!!)
                        }
                    } else {
                        // here internet error
                        e.printStackTrace()
                        // As above, the exception text or its toString becomes the Error message.
                        deleteNotificationData.value = APIState.Error(e.message ?: e.toString())
                    }
                }
                .collect{ response ->
                    deleteNotificationData.value = APIState.Success(response)
                }

        }catch (e: Exception){
            // Failures reaching this point, such as an error body that cannot be parsed, are
            // posted with the exception's text.
            e.printStackTrace()
            deleteNotificationData.value = APIState.Error(e.message ?: e.toString())
        }
    }
}
