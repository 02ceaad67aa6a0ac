/*
 * Asks MainRepository to send a forgot-password mail for one address and publishes the request's
 * progress as APIState values for ForgotPasswordFragment. The backing MutableLiveData stays
 * private, and the fragment observes only the read-only view. A call posts Loading at once, then
 * Success with each AuthenticationModel the flow emits, or Error with the server's message or the
 * exception's text.
 */
package com.app.familytable.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.model.ErrorResponse
import com.app.familytable.model.RequestBodies
import com.app.familytable.repository.MainRepository
import com.app.familytable.utils.APIState
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import retrofit2.HttpException
import javax.inject.Inject

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(private val repository: MainRepository) : ViewModel() {

    private val forgotPasswordData = MutableLiveData<APIState<AuthenticationModel>>()
    val forgotPasswordObservable: LiveData<APIState<AuthenticationModel>>
        get() = forgotPasswordData

    /**
     * viewModelScope runs on the main dispatcher, so assigning value directly is allowed, and the
     * coroutine is cancelled when the view model is cleared. The returned Job lets a caller wait
     * for the request or cancel it.
     */
    fun callForgotPassword(email: String): Job = viewModelScope.launch {
        forgotPasswordData.value = APIState.Loading
        try {
            repository.forgotPasswordAPI(RequestBodies.ForgotPasswordBody(email))
                .catch { e ->
                    if (e is HttpException) {
                        // An unknown e-mail comes back with the server's message.
                        val errorResponse: ErrorResponse = Gson().fromJson(
                            e.response()!!.errorBody()!!.string(),
                            ErrorResponse::class.java
                        )
                        forgotPasswordData.value = APIState.Error(errorResponse.message!!)
                    } else {
                        e.printStackTrace()
                        forgotPasswordData.value = APIState.Error(e.message ?: e.toString())
                    }
                }
                .collect {
                    forgotPasswordData.value = APIState.Success(it)
                }
        } catch (exception: Exception) {
            exception.printStackTrace()
            forgotPasswordData.value = APIState.Error(exception.message ?: exception.toString())
        }
    }
}
