/*
 * Runs a create-group request through the repository and reports its progress as LiveData states:
 * Loading first, then Success for each emitted model, or Error with a message. For HTTP failures
 * the message comes from the error body, parsed as JSON; for other flow errors it comes from the
 * exception's text.
 */
package com.app.familytable.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.familytable.model.CreateGroupModel
import com.app.familytable.model.ErrorResponse
import com.app.familytable.repository.MainRepository
import com.app.familytable.utils.APIState
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import retrofit2.HttpException
import javax.inject.Inject

@HiltViewModel
class CreateGroupViewModel @Inject constructor(private val repository: MainRepository) : ViewModel() {

    /**
     * Writable backing state; observers should use createGroupObserver, which exposes the same
     * object as read-only LiveData.
     */
    val createGroupData = MutableLiveData<APIState<CreateGroupModel>>()
    val createGroupObserver: LiveData<APIState<CreateGroupModel>>
        get() = createGroupData

    /**
     * Returns the launched Job so the caller can cancel it; each call restarts the state sequence
     * from Loading.
     */
    fun callCreateGroup(token: String, body: MultipartBody): Job =
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // here.
            createGroupData.value = APIState.Loading
            try {
                repository.createGroup(token, body)
                    .catch { e ->
                        if (e is HttpException) {
                            if (e.code() == 422) {
                                val gson = Gson()
                                // A missing response, error body or message fails the !! checks
                                // and throws inside catch, so the outer try handles it.
                                val errorResponse: ErrorResponse = gson.fromJson(e.response()!!.errorBody()!!.string(), ErrorResponse::class.java)
                                createGroupData.value = APIState.Error(
                                    errorResponse.message!!)
                            } else {
                                val gson = Gson()
                                val errorResponse: ErrorResponse = gson.fromJson(e.response()!!.errorBody()!!.string(), ErrorResponse::class.java)
                                createGroupData.value = APIState.Error(
                                    errorResponse.message!!)
                            }
                        } else {
                            e.printStackTrace()
                            createGroupData.value =
                                APIState.Error(e.message ?: e.toString())
                        }
                    }
                    .collect {
                        // Every emission overwrites the state, so observers see the latest model.
                        createGroupData.value = APIState.Success(it)
                    }
            } catch (exception: Exception) {
                // Anything thrown while handling an error lands here and is posted with the
                // exception's text.
                exception.printStackTrace()
                createGroupData.value = APIState.Error(exception.message ?: exception.toString())
            }
        }
}
