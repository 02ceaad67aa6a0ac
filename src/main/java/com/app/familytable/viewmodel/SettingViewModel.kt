/*
 * Calls MainRepository for two account actions, each with its own LiveData, so the notification
 * toggle and account deletion are observed separately. Both methods follow the same sequence: post
 * Loading, collect the repository flow, and post Success for each emitted CommonModel. Failures
 * post Error with an HTTP error body's message field or any other exception's text. Only
 * settingData is nullable, which lets the screen clear a handled toggle result. deleteAccountData
 * keeps its last state and replays it to each new observer.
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
 * Settings: turns the user's notifications on or off, and deletes the account. Each call posts
 * Loading, then Success or Error, to its own LiveData.
 */
@HiltViewModel
class SettingViewModel @Inject constructor(private val repository: MainRepository) : ViewModel() {

    /**
     * The screen sets this back to null once it has handled a result.
     */
    val settingData = MutableLiveData<APIState<CommonModel>?>()
    val settingObservable: LiveData<APIState<CommonModel>?>
        get() = settingData

    val deleteAccountData = MutableLiveData<APIState<CommonModel>>()
    val deleteAccountObservable: LiveData<APIState<CommonModel>>
        get() = deleteAccountData

    /**
     * isOn is "1" or "0".
     */
    fun callSettingNotification(token: String, isOn: String) = viewModelScope.launch {
        settingData.value = APIState.Loading
        try {
            repository.notificationOnOff(token, RequestBodies.settingNotificationBody(isOn))
                .catch { e ->
                    if (e is HttpException) {
                        // If the error body is missing, is not JSON or lacks message, the
                        // exception raised here escapes the catch operator, and the outer try
                        // posts it as Error instead.
                        val errorBody = e.response()!!.errorBody()!!.string()
                        val errorResponse = Gson().fromJson(errorBody, ErrorResponse::class.java)
                        settingData.value = APIState.Error(errorResponse.message!!)
                    } else {
                        e.printStackTrace()
                        settingData.value = APIState.Error(e.message ?: e.toString())
                    }
                }
                .collect { response ->
                    settingData.value = APIState.Success(response)
                }
        } catch (e: Exception) {
            // Exceptions thrown while building the request, or rethrown from the catch handler,
            // land here. Their message becomes the Error text, or toString when the message is
            // null.
            e.printStackTrace()
            settingData.value = APIState.Error(e.message ?: e.toString())
        }
    }

    /**
     * id names the account to delete and is sent along with the token; results go to
     * deleteAccountData, so a toggle result never reaches the delete observer.
     */
    fun callDeleteAccount(token: String, id: String) = viewModelScope.launch {
        deleteAccountData.value = APIState.Loading
        try {
            repository.deleteAccount(token, id)
                .catch { e ->
                    if (e is HttpException) {
                        val errorBody = e.response()!!.errorBody()!!.string()
                        val errorResponse = Gson().fromJson(errorBody, ErrorResponse::class.java)
                        deleteAccountData.value = APIState.Error(errorResponse.message!!)
                    } else {
                        e.printStackTrace()
                        deleteAccountData.value = APIState.Error(e.message ?: e.toString())
                    }
                }
                .collect { response ->
                    deleteAccountData.value = APIState.Success(response)
                }
        } catch (e: Exception) {
            e.printStackTrace()
            deleteAccountData.value = APIState.Error(e.message ?: e.toString())
        }
    }
}
