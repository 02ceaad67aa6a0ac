/*
 * Registers a new account. The seven form and device fields go into one SignUpBody, MainRepository
 * returns a flow, and the call's states reach the screen on signUpObservable. A call posts
 * Loading, then Success with each emitted AuthenticationModel. On failure it posts Error, with the
 * server's message field for HTTP failures and the exception's text otherwise.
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
class SignupViewModel @Inject constructor(private val repository: MainRepository) : ViewModel() {

    /**
     * Private, so only signUp writes state; the screen reads the LiveData view below.
     */
    private val signUpData = MutableLiveData<APIState<AuthenticationModel>>()
    val signUpObservable: LiveData<APIState<AuthenticationModel>>
        get() = signUpData

    fun signUp(
        name: String,
        email: String,
        password: String,
        countryCode: String,
        mobile: String,
        deviceToken: String,
        deviceType: String
    ): Job = viewModelScope.launch {
        signUpData.value = APIState.Loading
        // This try catches what the catch operator rethrows, such as a failed parse of the error
        // body, and any exception from building the request; both end as Error.
        try {
            repository.signupAPI(
                RequestBodies.SignUpBody(name, email, password, countryCode, mobile, deviceToken, deviceType)
            )
                .catch { e ->
                    if (e is HttpException) {
                        // The error body's message field (e.g. a taken e-mail) becomes the Error text.
                        val errorResponse: ErrorResponse = Gson().fromJson(
                            e.response()!!.errorBody()!!.string(),
                            ErrorResponse::class.java
                        )
                        signUpData.value = APIState.Error(errorResponse.message!!)
                    } else {
                        e.printStackTrace()
                        signUpData.value = APIState.Error(e.message ?: e.toString())
                    }
                }
                .collect {
                    signUpData.value = APIState.Success(it)
                }
        } catch (exception: Exception) {
            exception.printStackTrace()
            // exception.message can be null; toString then yields at least the class name, so the
            // Error text is never null.
            signUpData.value = APIState.Error(exception.message ?: exception.toString())
        }
    }
}
