/*
 * Runs two profile network calls, a fetch and a multipart update, and publishes each call's
 * progress as an APIState through its own LiveData. Each call launches a coroutine in
 * viewModelScope, posts Loading, then collects a flow from MainRepository and turns each emitted
 * AuthenticationModel into Success. HTTP failures become Error by parsing the response's error
 * body as ErrorResponse with Gson; other failures use the exception's message. The two pipelines
 * share no state, so a fetch and an update can run at once and each writes only to its own
 * LiveData.
 */
package com.app.familytable.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.model.ErrorResponse
import com.app.familytable.repository.MainRepository
import com.app.familytable.ui.fragment.MyProfileFragment
import com.app.familytable.utils.APIState
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import retrofit2.HttpException
import javax.inject.Inject

/**
 * Hilt builds this ViewModel and injects the repository through the constructor.
 */
@HiltViewModel
class MyProfileViewModel @Inject constructor(
    private val repository: MainRepository,
) : ViewModel() {

    /**
     * Written only inside callMyProfileAPI, where each call moves it through Loading and then to
     * Success or Error.
     */
    val myProfileData = MutableLiveData<APIState<AuthenticationModel>>()
    /**
     * Read-only view for observers that returns the same object, so observers see every value set
     * on myProfileData.
     */
    val myProfileObservable: LiveData<APIState<AuthenticationModel>>
        get() = myProfileData

    /**
     * Same role as myProfileData, but fed only by callUpdateProfile.
     */
    val updateProfileData = MutableLiveData<APIState<AuthenticationModel>>()
    val updateProfileObservable: LiveData<APIState<AuthenticationModel>>
        get() = updateProfileData


    /**
     * Returns the launched Job, so a caller can cancel or join it. The id is sent as its decimal
     * string, so 42 becomes "42".
     */
    fun callMyProfileAPI(token: String, id: Int) =
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so value can be set directly here, and
            // observers get Loading before any network result.
            myProfileData.value = APIState.Loading
            try {
                // The catch operator sees only exceptions thrown upstream by the repository flow.
                // After it handles one, the flow ends without emitting and collect returns
                // normally.
                repository.getMyProfile(token, id.toString()).catch { e ->
                   if (e is HttpException) {

                                // Every status branch reads and parses the error body the same
                                // way. The 422, 400, 405 and fallback branches differ only in the
                                // code they match, and the 500 branch also logs.
                                if (e.code() == 422) {
                                    // errorBody().string() consumes the body stream, so it can be
                                    // read only once per response.
                                    val errorJsonString =
                                        e.response()!!.errorBody()!!.string()
                                    // A new Gson instance parses the body into ErrorResponse, and
                                    // its message becomes the Error text that observers see.
                                    val errorResponse = Gson().fromJson(
                                        errorJsonString,
                                        ErrorResponse::class.java
                                    )
                                    myProfileData.value = APIState.Error(errorResponse.message!!)
                                } else if (e.code() == 400) {
                                    val errorJsonString =
                                        e.response()!!.errorBody()!!.string()
                                    val errorResponse = Gson().fromJson(
                                        errorJsonString,
                                        ErrorResponse::class.java
                                    )
                                    myProfileData.value = APIState.Error(errorResponse.message!!)
                                } else if (e.code() == 405) {
                                    val errorJsonString =
                                        e.response()!!.errorBody()!!.string()
                                    val errorResponse = Gson().fromJson(
                                        errorJsonString,
                                        ErrorResponse::class.java
                                    )
                                    myProfileData.value = APIState.Error(errorResponse.message!!)
                                } else if (e.code() == 500) {
                                    val errorJsonString =
                                        e.response()!!.errorBody()!!.string()
                                    val errorResponse = Gson().fromJson(
                                        errorJsonString,
                                        ErrorResponse::class.java
                                    )
                                    myProfileData.value = APIState.Error(errorResponse.message!!)
                                    // Logs the parsed message under the fragment's TAG. The
                                    // observable value is already set on the line above.
                                    Log.d(MyProfileFragment.TAG, "requestPartUpdateProfile: ${errorResponse.message}")
                                } else {
                                    val errorJsonString =
                                        e.response()!!.errorBody()!!.string()
                                    val errorResponse = Gson().fromJson(
                                        errorJsonString,
                                        ErrorResponse::class.java
                                    )
                                    myProfileData.value = APIState.Error(errorResponse.message!!)
                                }

                    } else {
                        e.printStackTrace()
                        // Failures other than HttpException pass on their own message. When there
                        // is none, the exception's string form is used.
                        myProfileData.value =
                            APIState.Error(e.message ?: e.toString().also { e.printStackTrace() })
                }
            }.collect { value ->
                            myProfileData.value = APIState.Success(value)
                    }
            }
            catch (e: Exception) {
                // Reached when the repository call, the collection, or the error handling above
                // throws. The exception's text is set here.
                e.printStackTrace()
                // Also catches exceptions thrown from the collect lambda, because the flow's catch
                // operator handles only upstream failures.
                myProfileData.value = APIState.Error(e.message ?: e.toString())
            }
        }

    /**
     * Follows the same steps as callMyProfileAPI for the multipart update, passes the
     * MultipartBody to the repository unchanged and writes to updateProfileData.
     */
    fun callUpdateProfile(token: String, requestBody: MultipartBody) = viewModelScope.launch {
        updateProfileData.value = APIState.Loading
        try {
            // As with the fetch, an HttpException becomes an Error built from its parsed body, and
            // the flow completes once the handler returns.
            repository.updateProfile(token, requestBody).catch { e ->
                if(e is HttpException){
                    if (e.code() == 422) {
                        val errorJsonString =
                            e.response()!!.errorBody()!!.string()
                        val errorResponse = Gson().fromJson(
                            errorJsonString,
                            ErrorResponse::class.java
                        )
                        updateProfileData.value = APIState.Error(errorResponse.message!!)
                    } else if (e.code() == 400) {
                        val errorJsonString =
                            e.response()!!.errorBody()!!.string()
                        val errorResponse = Gson().fromJson(
                            errorJsonString,
                            ErrorResponse::class.java
                        )
                        updateProfileData.value = APIState.Error(errorResponse.message!!)
                    } else if (e.code() == 405) {
                        val errorJsonString =
                            e.response()!!.errorBody()!!.string()
                        val errorResponse = Gson().fromJson(
                            errorJsonString,
                            ErrorResponse::class.java
                        )
                        updateProfileData.value = APIState.Error(errorResponse.message!!)
                    } else if (e.code() == 500) {
                        val errorJsonString =
                            e.response()!!.errorBody()!!.string()
                        val errorResponse = Gson().fromJson(
                            errorJsonString,
                            ErrorResponse::class.java
                        )
                        updateProfileData.value = APIState.Error(errorResponse.message!!)
                        // Logs the server's message for a 500 response to the update request.
                        Log.d(MyProfileFragment.TAG, "requestPartUpdateProfile: ${errorResponse.message}")
                    } else {
                        val errorJsonString =
                            e.response()!!.errorBody()!!.string()
                        val errorResponse = Gson().fromJson(
                            errorJsonString,
                            ErrorResponse::class.java
                        )
                        updateProfileData.value = APIState.Error(errorResponse.message!!)
                    }
                }else{
                    e.printStackTrace()
                    // When e.message is null, also applies only to the toString() fallback, so in
                    // that case the stack trace prints a second time.
                    updateProfileData.value = APIState.Error(e.message ?: e.toString().also { e.printStackTrace() })
                }
            }.collect { value ->
                updateProfileData.value = APIState.Success(value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception thrown inside the catch handler above, such as a failed parse of the
            // error body, lands here and its text replaces the state.
            updateProfileData.value = APIState.Error(e.message ?: e.toString())

        }
    }
}
