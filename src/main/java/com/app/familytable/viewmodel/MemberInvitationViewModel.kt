/*
 * Runs the member-invitation network calls and publishes each outcome as an APIState through
 * LiveData for the UI to observe. Each call method starts a coroutine in viewModelScope, sets
 * Loading, then collects a repository flow and ends with Success or Error. HTTP failures are
 * turned into Error using the message parsed from the server's error body, and any other failure
 * uses the exception's message. The two calls use separate LiveData pairs, so their states never
 * overwrite each other.
 */
package com.app.familytable.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.familytable.model.CommonModel
import com.app.familytable.model.MemberRequestModel
import com.app.familytable.model.RequestBodies
import com.app.familytable.repository.MainRepository
import com.app.familytable.utils.APIState

import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.HttpException

import com.app.familytable.model.ErrorResponse

@HiltViewModel
class MemberInvitationViewModel @Inject constructor(private val repository: MainRepository) : ViewModel() {

    /**
     * Writable backing state for the invitation list; screens should observe
     * memberInvitationObservable instead.
     */
    val memberInvitationData = MutableLiveData<APIState<MemberRequestModel>>()
    /**
     * Exposes the same object typed as read-only LiveData, so observers cannot post values.
     */
    val memberInvitationObservable: LiveData<APIState<MemberRequestModel>>
        get() = memberInvitationData

    val acceptRejectRequestData = MutableLiveData<APIState<CommonModel>>()
    val acceptRejectRequestObservable: LiveData<APIState<CommonModel>>
        get() = acceptRejectRequestData

    /**
     * Returns the launched Job. Because viewModelScope runs on the main dispatcher, assigning
     * value directly is allowed here without postValue.
     */
    fun callGetMemberRequest(token: String) = viewModelScope.launch {
        // Set before the request, so a screen can show progress until Success or Error replaces
        // it.
        memberInvitationData.value = APIState.Loading
        try {
            // The flow's catch operator only handles upstream failures; anything thrown in collect
            // or inside the handler reaches the outer try.
            repository.getMemberRequest(token)
                .catch { e ->
                    if (e is HttpException) {
                        if (e.code() == 422) {
                            // Reads the raw error body and parses it into ErrorResponse with Gson,
                            // taking its message for the Error state.
                            val errorBody: ResponseBody = e.response()!!.errorBody()!!
                            val errorResponse = Gson().fromJson(errorBody.string(), ErrorResponse::class.java)
                            memberInvitationData.value =
                                APIState.Error(errorResponse.message!!)
                        } else {
                            val errorBody: ResponseBody = e.response()!!.errorBody()!!
                            val errorResponse = Gson().fromJson(errorBody.string(), ErrorResponse::class.java)
                            memberInvitationData.value =
                                APIState.Error(errorResponse.message!!)
                        }
                    }
                    else {
                        e.printStackTrace()
                        memberInvitationData.value =
                            APIState.Error(e.message ?: e.toString())
                    }
                }
                .collect { model ->
                    memberInvitationData.value = APIState.Success(model)
                }
        } catch (e: Exception) {
            // Covers failures outside the catch operator, such as exceptions from the collect
            // block or the error-parsing code.
            e.printStackTrace()
            memberInvitationData.value =
                APIState.Error(e.message ?: e.toString())
        }
    }

    /**
     * The Int arguments are sent as strings in AcceptRejectRequestBody; for example request_id 12
     * goes out as "12".
     */
    fun callAcceptRejectRequest(token: String, request_id:Int, is_accept:Int, group_id: Int) = viewModelScope.launch {
        acceptRejectRequestData.value = APIState.Loading
        try {
            repository.acceptRejectRequest(token, RequestBodies.AcceptRejectRequestBody(request_id.toString(), is_accept.toString(), group_id.toString()))
                .catch { e ->
                    if (e is HttpException) {
                        if (e.code() == 422) {
                            val errorBody: ResponseBody = e.response()!!.errorBody()!!
                            val errorResponse = Gson().fromJson(errorBody.string(), ErrorResponse::class.java)
                            acceptRejectRequestData.value =
                                APIState.Error(errorResponse.message!!)
                        } else {
                            val errorBody: ResponseBody = e.response()!!.errorBody()!!
                            val errorResponse = Gson().fromJson(errorBody.string(), ErrorResponse::class.java)
                            acceptRejectRequestData.value =
                                APIState.Error(errorResponse.message!!)
                        }
                    }
                    else {
                        e.printStackTrace()
                        acceptRejectRequestData.value =
                            APIState.Error(e.message ?: e.toString())
                    }
                }
                .collect { model ->
                    model.request_id = request_id
                    // The model was stamped with the caller's request_id just before this, so the
                    // published Success carries the id of the request it answers.
                    acceptRejectRequestData.value = APIState.Success(model)
                }
        } catch (e: Exception) {
            // Mirrors the invitation call's fallback, reporting the exception message or its text
            // form.
            e.printStackTrace()
            acceptRejectRequestData.value =
                APIState.Error(e.message ?: e.toString())
        }
    }

}
