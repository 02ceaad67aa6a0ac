/*
 * Loads a group list from the repository's flow and publishes each stage as an APIState on
 * LiveData. callGetGroupList first posts Loading, then posts Success for each emitted item. HTTP
 * failures post the message parsed from the JSON error body, and other failures post the
 * exception's message. The outer try covers anything thrown while collecting or inside the flow's
 * catch handler.
 */
package com.app.familytable.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.familytable.model.ErrorResponse
import com.app.familytable.model.GroupListModel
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
class GroupListViewModel @Inject constructor(
    private val repository: MainRepository
) : ViewModel() {

    /**
     * Only callGetGroupList writes this, from viewModelScope, so every post happens on the main
     * dispatcher.
     */
    private val groupListData: MutableLiveData<APIState<GroupListModel>> = MutableLiveData()

    /**
     * Exposed as read-only LiveData so observers cannot post states themselves.
     */
    val groupListObserver: LiveData<APIState<GroupListModel>> get() = groupListData

    /**
     * Each call launches a separate request, and earlier calls keep running. The returned Job lets
     * callers cancel or join it.
     */
    fun callGetGroupList(token: String): Job = viewModelScope.launch {
        groupListData.value = APIState.Loading
        try {
            // The flow's catch handles only upstream errors. An exception thrown inside collect
            // goes to the outer try instead.
            repository.getGroupList(token)
                .catch { e ->
                    if (e is HttpException) {
                        // A 422 and any other HTTP code take the same path: the error body is
                        // parsed as ErrorResponse and its message is posted.
                        if (e.code() == 422) {
                            val errorResponse = Gson().fromJson(
                                e.response()!!.errorBody()!!.string(),
                                ErrorResponse::class.java
                            )
                            // A null error body or null message throws here, inside the catch
                            // handler. The outer catch receives it and posts it as an Error.
                            groupListData.value = APIState.Error(errorResponse.message!!)
                        } else {
                            val errorResponse = Gson().fromJson(
                                e.response()!!.errorBody()!!.string(),
                                ErrorResponse::class.java
                            )
                            groupListData.value = APIState.Error(errorResponse.message!!)
                        }
                    } else {
                        e.printStackTrace()
                        groupListData.value = if (e.message != null) {
                            APIState.Error(e.message!!)
                        } else {
                            e.printStackTrace()
                            // With no message, observers receive the exception's string form.
                            APIState.Error(e.toString())
                        }
                    }
                }
                .collect {
                    // Each emission replaces the previous state, so a flow that emits twice posts
                    // Success twice.
                    groupListData.value = APIState.Success(it)
                }
        } catch (e: Exception) {
            e.printStackTrace()
            // CancellationException is an Exception, so cancelling the Job also lands here and
            // posts an Error.
            groupListData.value = APIState.Error(e.message ?: e.toString())
        }
    }
}
