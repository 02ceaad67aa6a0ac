/*
 * Exposes family-member and group operations to the UI as observable request states. Each public
 * call launches a coroutine in viewModelScope, asks MainRepository for a Flow, and writes Loading,
 * then Success for each emitted value, or Error with a message, into that operation's own
 * MutableLiveData. Each operation pairs a private mutable holder with a read-only LiveData
 * accessor, so screens can observe the state but not write it. Errors are handled in two layers:
 * the Flow's catch operator turns upstream failures into Error, and the surrounding try/catch
 * turns anything thrown by that handler or by the collector into Error too. Operations share no
 * state with each other, but repeated calls to one operation write the same holder.
 */
package com.app.familytable.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.familytable.model.AuthenticationListModel
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.model.CommonModel
import com.app.familytable.model.DeleteModel
import com.app.familytable.model.ErrorResponse
import com.app.familytable.model.RequestBodies
import com.app.familytable.repository.MainRepository
import com.app.familytable.utils.APIState
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Hilt supplies MainRepository through the injected constructor, so instances must come from
 * Hilt's ViewModel factory rather than direct construction.
 */
@HiltViewModel
class FamilyMemberViewmodel @Inject constructor(private val repository: MainRepository) :
    ViewModel() {
    /**
     * Holds the latest state of the member-by-group request. It starts with no value, so observers
     * receive nothing until the first call.
     */
    private val memberListData = MutableLiveData<APIState<AuthenticationModel>>()
    /**
     * The getter returns the same holder typed as LiveData, which hides the setter from callers.
     */
    val memberListObservable: LiveData<APIState<AuthenticationModel>> get() {
        return memberListData
    }

    /**
     * Returns the launched Job. Calling again while a request is running starts a second one, and
     * whichever writes last decides what observers see. Assigning value directly is allowed here
     * because viewModelScope runs on the main dispatcher.
     */
    fun getMemberByGroup(token: String, id: String) = viewModelScope.launch {
        // Set before the request starts so observers can show progress. A failure inside the
        // error handler is posted as an Error by the outer catch.
        memberListData.value = APIState.Loading
        try {
            repository.getMemberByGroup(token, id)
                .catch {
                    // The catch operator only sees exceptions thrown upstream of it. Failures
                    // inside the collect block skip this handler and land in the outer catch.
                    if (it is HttpException) {
                        if (it.code() == 422) {
                            // string() consumes the error body, so it can be read only once. A
                            // null response or null error body throws at the !! and ends in the
                            // outer catch. For example, a 422 body whose message field is "x"
                            // posts Error("x").
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            // An empty body makes fromJson return null, and a null message also
                            // throws. In both cases the outer catch is reached and posts the
                            // exception's text as an Error.
                            memberListData.value = APIState.Error(errorResponse.message!!)
                        } else {
                            // Status codes other than 422 take the same parsing path. A 500 whose
                            // JSON body carries a message therefore shows that message exactly as
                            // a 422 would.
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            memberListData.value = APIState.Error(errorResponse.message!!)
                        }
                    } else {
                        // Non-HTTP failures are logged before being shown. When the message is
                        // null, the exception's toString() is used instead, so the Error text is
                        // never null.
                        it.printStackTrace()
                        memberListData.value =
                            if (it.message != null) APIState.Error(it.message!!) else APIState.Error(
                                it.toString()
                            )
                    }
                }.collect() {
                    // Each emitted value posts a new Success, so a Flow that emits twice replaces
                    // the first result with the second.
                    memberListData.value = APIState.Success(it)
                }
        } catch (e: Exception) {
            // Catches anything thrown from the catch handler or from the collector. The e.message
            // ?: e.toString() fallback matches the non-HTTP branch above.
            e.printStackTrace()
            memberListData.value = APIState.Error(e.message ?: e.toString())
        }
    }

    /**
     * Holds the add/edit member state, typed the same way as the member list.
     */
    private val addFamilyMemberData = MutableLiveData<APIState<AuthenticationModel>>()
    val addFamilyMemberObservable: LiveData<APIState<AuthenticationModel>> get() {
        return addFamilyMemberData
    }

    /**
     * The request body carries the member fields, group_id and memberId (set only when editing).
     */
    fun callAddFamilyMember(
        token: String,
        name: String,
        email: String,
        countryCode: String,
        mobile: String,
        relation: String,
        memberId: String,
        group_id: String
    ) = viewModelScope.launch {
        // Loading is posted before the request body is built. If building the body throws, the
        // outer catch still replaces Loading with an Error.
        addFamilyMemberData.value = APIState.Loading
        try {
            // The body builder takes group_id before memberId, which is the reverse of this
            // method's parameter order. Keep the two orders aligned when changing either
            // signature.
            repository.addFamilyMember(
                token,
                RequestBodies.addFamilyMemberBody(name, email, countryCode, mobile, relation, group_id, memberId)
            )
                .catch {
                    if (it is HttpException) {
                        if (it.code() == 422) {
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            addFamilyMemberData.value = APIState.Error(errorResponse.message!!)
                        } else {
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            addFamilyMemberData.value = APIState.Error(errorResponse.message!!)
                        }
                    } else {
                        it.printStackTrace()
                        addFamilyMemberData.value =
                            if (it.message != null) APIState.Error(it.message!!) else APIState.Error(
                                it.toString()
                            )
                    }
                }.collect() {
                    addFamilyMemberData.value = APIState.Success(it)
                }
        } catch (e: Exception) {
            e.printStackTrace()
            addFamilyMemberData.value = APIState.Error(e.message ?: e.toString())
        }
    }

    /**
     * The relation list uses AuthenticationListModel, unlike the single-model member results
     * above.
     */
    private val relationListData = MutableLiveData<APIState<AuthenticationListModel>>()
    val relationListObservable: LiveData<APIState<AuthenticationListModel>> get() {
        return relationListData
    }

    /**
     * Only the token is sent, and the Flow's values go straight to Success without any filtering.
     */
    fun callGetRelationList(token: String) = viewModelScope.launch {
        relationListData.value = APIState.Loading
        try {
            repository.getFamilyRelation(token)
                .catch {
                    if (it is HttpException) {
                        if (it.code() == 422) {
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            relationListData.value = APIState.Error(errorResponse.message!!)
                        } else {
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            relationListData.value = APIState.Error(errorResponse.message!!)
                        }
                    } else {
                        it.printStackTrace()
                        relationListData.value =
                            if (it.message != null) APIState.Error(it.message!!) else APIState.Error(
                                it.toString()
                            )
                    }
                }.collect() {
                    relationListData.value = APIState.Success(it)
                }
        } catch (e: Exception) {
            e.printStackTrace()
            relationListData.value = APIState.Error(e.message ?: e.toString())
        }
    }

    /**
     * Holds the search state, which is exposed through a function rather than a property getter.
     */
    private val searchMemberListData = MutableLiveData<APIState<AuthenticationListModel>>()
    fun getSearchMemberListObservable(): LiveData<APIState<AuthenticationListModel>> {
        return searchMemberListData
    }

    /**
     * Overlapping searches can finish out of order. The last request to write wins, and that need
     * not be the one with the newest searchKey.
     */
    fun callSearchMemberList(token: String, searchKey: String) = viewModelScope.launch {
        searchMemberListData.value = APIState.Loading
        try {
            // searchKey is wrapped by searchMemberBody before the call. Because the wrapping
            // happens inside try, any failure while building the body becomes an Error.
            repository.getSearchMember(token, RequestBodies.searchMemberBody(searchKey))
                .catch {
                    if (it is HttpException) {
                        if (it.code() == 422) {
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            searchMemberListData.value = APIState.Error(errorResponse.message!!)
                        } else {
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            searchMemberListData.value = APIState.Error(errorResponse.message!!)
                        }
                    } else {
                        it.printStackTrace()
                        searchMemberListData.value =
                            if (it.message != null) APIState.Error(it.message!!) else APIState.Error(
                                it.toString()
                            )
                    }
                }.collect() {
                    searchMemberListData.value = APIState.Success(it)
                }
        } catch (e: Exception) {
            e.printStackTrace()
            searchMemberListData.value = APIState.Error(e.message ?: e.toString())
        }
    }

    /**
     * Delete-member results use DeleteModel, so observers of this holder read a different payload
     * type from the add and list operations.
     */
    private val deleteFamilyMemberData = MutableLiveData<APIState<DeleteModel>>()
    val deleteFamilyMemberObservable: LiveData<APIState<DeleteModel>> get() {
        return deleteFamilyMemberData
    }

    /**
     * The id is passed through unchanged, and the handling below matches getMemberByGroup step for
     * step.
     */
    fun callDeleteFamilyMember(token: String, id: String) = viewModelScope.launch {
        deleteFamilyMemberData.value = APIState.Loading
        try {
            repository.deleteFamilyMember(token, id)
                .catch {
                    if (it is HttpException) {
                        if (it.code() == 422) {
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            deleteFamilyMemberData.value = APIState.Error(errorResponse.message!!)
                        } else {
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            deleteFamilyMemberData.value = APIState.Error(errorResponse.message!!)
                        }
                    } else {
                        it.printStackTrace()
                        deleteFamilyMemberData.value =
                            if (it.message != null) APIState.Error(it.message!!) else APIState.Error(
                                it.toString()
                            )
                    }
                }.collect() {
                    deleteFamilyMemberData.value = APIState.Success(it)
                }
        } catch (e: Exception) {
            e.printStackTrace()
            deleteFamilyMemberData.value = APIState.Error(e.message ?: e.toString())
        }
    }


    /**
     * Delete-group and leave-group each have their own holder, both carrying CommonModel. This
     * lets one screen observe both without the results mixing.
     */
    private val deleteGroupData = MutableLiveData<APIState<CommonModel>>()
    val deleteGroupDataObservable: LiveData<APIState<CommonModel>> get() {
        return deleteGroupData
    }

    /**
     * A repeated call for the same id sends a second request, and the later result overwrites the
     * earlier one in the holder.
     */
    fun callDeleteGroup(token: String, id: String) = viewModelScope.launch {
        deleteGroupData.value = APIState.Loading
        try {
            repository.deleteGroup(token, id)
                .catch {
                    if (it is HttpException) {
                        if (it.code() == 422) {
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            deleteGroupData.value = APIState.Error(errorResponse.message!!)
                        } else {
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            deleteGroupData.value = APIState.Error(errorResponse.message!!)
                        }
                    } else {
                        // Here the state is set before the stack trace is printed. The order has
                        // no effect on what observers receive.
                        deleteGroupData.value =
                            if (it.message != null) APIState.Error(it.message!!) else APIState.Error(
                                it.toString()
                            )
                        it.printStackTrace()
                    }
                }.collect() {
                    deleteGroupData.value = APIState.Success(it)
                }
        } catch (e: Exception) {
            e.printStackTrace()
            deleteGroupData.value = APIState.Error(e.message ?: e.toString())
        }
    }

    /**
     * Holds the leave-group state and is exposed read-only through the getter below.
     */
    private val leaveGroupData = MutableLiveData<APIState<CommonModel>>()
    val leaveGroupDataObservable: LiveData<APIState<CommonModel>> get() {
        return leaveGroupData
    }

    /**
     * Same flow as callDeleteGroup, but through repository.leaveGroup and writing to its own
     * holder.
     */
    fun callLeaveGroup(token: String, id: String) = viewModelScope.launch {
        leaveGroupData.value = APIState.Loading
        try {
            repository.leaveGroup(token, id)
                .catch {
                    if (it is HttpException) {
                        if (it.code() == 422) {
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            leaveGroupData.value = APIState.Error(errorResponse.message!!)
                        } else {
                            val errorBody = it.response()!!.errorBody()!!.string()
                            val errorResponse =
                                Gson().fromJson(errorBody, ErrorResponse::class.java)
                            leaveGroupData.value = APIState.Error(errorResponse.message!!)
                        }
                    } else {
                        it.printStackTrace()
                        leaveGroupData.value =
                            if (it.message != null) APIState.Error(it.message!!) else APIState.Error(
                                it.toString()
                            )
                    }
                }.collect() {
                    // A successful leave posts the CommonModel as received, and any interpretation
                    // of it is left to the observer.
                    leaveGroupData.value = APIState.Success(it)
                }
        } catch (e: Exception) {
            // This also covers a null response or error body in the handler above, which surfaces
            // here as the NullPointerException's text.
            e.printStackTrace()
            leaveGroupData.value = APIState.Error(e.message ?: e.toString())
        }
    }

}
