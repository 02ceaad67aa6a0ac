/*
 * Sends the old, new and confirm passwords with the user's token through MainRepository, and turns
 * the returned flow into APIState values on one LiveData. Each call first posts Loading, then
 * Success for every item the flow emits. A failure posts Error instead, carrying the server's
 * message field from an HTTP error body or the exception's own text. Errors raised while building
 * the request, or inside the catch handler itself, reach the outer try and become Error as well.
 */
package com.app.familytable.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.familytable.model.CommonModel
import com.app.familytable.model.ErrorResponse
import com.app.familytable.model.RequestBodies
import com.app.familytable.repository.MainRepository
import com.app.familytable.utils.APIState
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import retrofit2.HttpException
import javax.inject.Inject

/**
 * Changes the signed-in user's password; posts Loading, then Success (the server's message) or
 * Error.
 */
@HiltViewModel
class ChangePasswordViewModel @Inject constructor(private val repository: MainRepository) : ViewModel() {

    val changePasswordData = MutableLiveData<APIState<CommonModel>>()
    val changePasswordObservable: LiveData<APIState<CommonModel>>
        get() = changePasswordData

    fun callChangePassword(token: String, oldPassword: String, newPassword: String, confirmPassword: String) =
        viewModelScope.launch {
            changePasswordData.value = APIState.Loading
            try {
                repository.changePasswordAPI(
                    token,
                    RequestBodies.ChangePasswordBody(oldPassword, newPassword, confirmPassword)
                )
                    .catch { e ->
                        if (e is HttpException) {
                            // The HTTP error body is read as JSON into ErrorResponse. If the body
                            // is absent, is not JSON or has no message, the exception thrown here
                            // leaves the catch operator, and the outer try turns it into Error.
                            val errorBody = e.response()!!.errorBody()!!.string()
                            val errorResponse = Gson().fromJson(errorBody, ErrorResponse::class.java)
                            changePasswordData.value = APIState.Error(errorResponse.message!!)
                        } else {
                            e.printStackTrace()
                            changePasswordData.value = APIState.Error(e.message ?: e.toString())
                        }
                    }
                    .collect { response ->
                        changePasswordData.value = APIState.Success(response)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                changePasswordData.value = APIState.Error(e.message ?: e.toString())
            }
        }
}
