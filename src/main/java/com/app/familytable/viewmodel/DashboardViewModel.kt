/*
 * Runs two repository calls, a member lookup by group and a logout, inside viewModelScope and
 * reports each one's progress through LiveData as APIState values. Each call first posts Loading,
 * then collects the repository flow and posts Success for every emitted item. Upstream HTTP
 * failures are parsed from the error body into an ErrorResponse with Gson, and its message is
 * posted as Error. Other failures post the exception message. Anything thrown outside the flow's
 * catch reaches the surrounding try and is also posted as Error.
 */
package com.app.familytable.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.familytable.model.AuthenticationModel
import com.app.familytable.model.CommonModel
import com.app.familytable.model.ErrorResponse
import com.app.familytable.repository.MainRepository
import com.app.familytable.utils.APIState
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import retrofit2.HttpException

@HiltViewModel
class DashboardViewModel @Inject constructor(private val repository: MainRepository) : ViewModel() {


    /**
     * Mutable backing state for the member list; the observable getter below returns this same
     * object typed as read-only LiveData.
     */
    internal val memberListData = MutableLiveData<APIState<AuthenticationModel>>()
    val memberListObservable: LiveData<APIState<AuthenticationModel>> get() = memberListData
    /**
     * Backing state for the logout call, exposed through logoutObservable further down.
     */
    internal val logoutData = MutableLiveData<APIState<CommonModel>>()

    /**
     * Returns the launched Job, so a caller can cancel the request. Assigning value directly works
     * because viewModelScope runs on the main thread.
     */
    fun getMemberByGroup(token: String, id: String) = viewModelScope.launch {
        memberListData.value = APIState.Loading

        try {
            // `catch` only handles errors from the upstream flow. A failure inside this block,
            // such as a `!!` on a missing body or message, reaches the outer try, which posts it
            // as an Error.
            repository.getMemberByGroup(token, id).catch { e ->
                when (e) {
                    is HttpException -> {
                        // The 422 branch and the else branch do the same thing, so every HTTP
                        // status ends as an Error carrying the server's message field.
                        when {
                            e.code() == 422 -> {
                                val errorResponse =
                                    Gson().fromJson(
                                        e.response()!!.errorBody()!!.string(),
                                        ErrorResponse::class.java
                                    )
                                memberListData.value =
                                    APIState.Error(errorResponse.message!!)
                            }
                            else -> {
                                val errorResponse =
                                    Gson().fromJson(
                                        e.response()!!.errorBody()!!.string(),
                                        ErrorResponse::class.java
                                    )
                                memberListData.value =
                                    APIState.Error(errorResponse.message!!)
                            }
                        }

                    }
                    else -> {
                        e.printStackTrace()
                        memberListData.value =
                            APIState.Error(
                                if (e.message != null) e.message!! else {
                                    e.printStackTrace()
                                    // With no exception message, the error text is the
                                    // exception's own string form.
                                    e.toString()
                                }
                            )
                    }
                }
            }.collect {
                // Each emission overwrites the previous state; if the flow completes without
                // emitting, the LiveData stays at Loading.
                memberListData.value = APIState.Success(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If the exception has no message, e.toString() supplies the class name instead, so
            // the Error text is never null.
            memberListData.value = APIState.Error(e.message ?: e.toString())
        }
    }

    val logoutObservable: LiveData<APIState<CommonModel>> get() = logoutData

    /**
     * Follows the same Loading, Success and Error sequence as getMemberByGroup, with device_token
     * passed through unchanged next to the token.
     */
    fun callLogout(token: String, device_token: String) = viewModelScope.launch {
        logoutData.value = APIState.Loading

        try {
            repository.callLogout(token, device_token).catch { e ->
                when (e) {
                    is HttpException -> {
                        when {
                            // As in the member lookup, 422 and other HTTP codes are handled
                            // identically by parsing the error body.
                            e.code() == 422 -> {
                                val errorResponse =
                                    Gson().fromJson(
                                        e.response()!!.errorBody()!!.string(),
                                        ErrorResponse::class.java
                                    )
                                logoutData.value =
                                    APIState.Error(errorResponse.message!!)
                            }
                            else -> {
                                val errorResponse =
                                    Gson().fromJson(
                                        e.response()!!.errorBody()!!.string(),
                                        ErrorResponse::class.java
                                    )
                                logoutData.value =
                                    APIState.Error(errorResponse.message!!)
                            }
                        }

                    }
                    else -> {
                        // Non-HTTP failures, such as no network or a timeout, are posted too.
                        e.printStackTrace()
                        logoutData.value = APIState.Error(e.message ?: e.toString())
                    }
                }
            }.collect {
                // The CommonModel from the logout response is wrapped as Success for observers of
                // logoutObservable.
                logoutData.value = APIState.Success(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Same fallback as the member lookup: the message, or the exception's string form when
            // there is none.
            logoutData.value = APIState.Error(e.message ?: e.toString())
        }
    }
}
