/*
 * Sends e-mail/password logins and social-provider logins through MainRepository. Both public
 * calls build their repository flow and hand it to collectLogin, so both paths post the same
 * sequence. That sequence is Loading, then Success for each emitted AuthenticationModel, or Error
 * with the server's message field or the exception's text. A single observer therefore covers
 * either path.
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import retrofit2.HttpException
import javax.inject.Inject

/**
 * E-mail and social login. Both calls publish on logInData; the screen sets it back to null once
 * it has handled a result.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(private val repository: MainRepository) : ViewModel() {

    /**
     * Nullable so that a handled result can be cleared; a later observer then receives null
     * instead of a replay of an old Success or Error.
     */
    val logInData = MutableLiveData<APIState<AuthenticationModel>?>()
    val logInObservable: LiveData<APIState<AuthenticationModel>?>
        get() = logInData

    /** The FCM token, once Firebase hands it over. */
    val firebaseToken = MutableLiveData<String>()

    /**
     * The repository method is called here, before collectLogin launches; only the collection of
     * the flow runs inside the coroutine and its try.
     */
    fun callLogin(email: String, password: String, deviceToken: String, deviceType: String): Job =
        collectLogin(repository.loginAPI(RequestBodies.LoginBody(email, password, deviceToken, deviceType)))

    fun socialLoginAPI(
        email: String,
        provider: String,
        accessToken: String,
        deviceToken: String,
        deviceType: String
    ): Job = collectLogin(
        repository.socialLoginAPI(
            RequestBodies.SocialLoginBody(email, provider, accessToken, deviceToken, deviceType)
        )
    )

    /**
     * If two calls overlap, both coroutines write to logInData, so the screen sees interleaved
     * states and the last value posted stays.
     */
    private fun collectLogin(call: Flow<AuthenticationModel>): Job =
        viewModelScope.launch {
            logInData.value = APIState.Loading
            try {
                call
                    .catch { e ->
                        if (e is HttpException) {
                            // The error body's message field becomes the Error text.
                            val errorResponse: ErrorResponse = Gson().fromJson(
                                e.response()!!.errorBody()!!.string(),
                                ErrorResponse::class.java
                            )
                            logInData.value = APIState.Error(errorResponse.message!!)
                        } else {
                            e.printStackTrace()
                            logInData.value = APIState.Error(e.message ?: e.toString())
                        }
                    }
                    .collect {
                        logInData.value = APIState.Success(it)
                    }
            } catch (exception: Exception) {
                exception.printStackTrace()
                logInData.value = APIState.Error(exception.message ?: exception.toString())
            }
        }
}
