/*
 * Exposes five network calls about family events to the UI as LiveData streams of APIState values.
 * Each call method launches a coroutine in viewModelScope, sets its stream to Loading, collects a
 * Flow from the injected MainRepository and turns each emitted item into Success. Failures raised
 * by the Flow reach its catch operator. There, an HttpException has its error body parsed with
 * Gson into ErrorResponse, whose message becomes an Error. Any other throwable publishes its own
 * message, or its toString when the message is null. The two event-list methods write to one
 * shared stream, so their results overwrite each other.
 */
package com.app.familytable.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.familytable.model.AuthenticationListModel
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.model.CommonModel
import com.app.familytable.model.ErrorResponse
import com.app.familytable.model.RequestBodies
import com.app.familytable.repository.MainRepository
import com.app.familytable.utils.APIState
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import retrofit2.HttpException

/**
 * Hilt supplies the MainRepository through the injected constructor, and every call method below
 * goes through that single repository instance.
 */
@HiltViewModel
class FamilyEventsViewModel @Inject constructor(private val repository: MainRepository) :
    ViewModel() {

    /**
     * Each backing MutableLiveData is written only inside this class and read through a matching
     * LiveData getter, so views can observe states but never publish them; each holds no value
     * until its call method first runs.
     */
    private val addFamilyEventData: MutableLiveData<APIState<AuthenticationModel>> = MutableLiveData()
    private val categoryListData: MutableLiveData<APIState<AuthenticationListModel>> = MutableLiveData()
    /**
     * Shared by callFamilyEventList and callMyFamilyEventList; whichever writes last decides what
     * observers see, and the stored value carries no mark of which list it came from.
     */
    private val familyEventListData: MutableLiveData<APIState<AuthenticationListModel>> = MutableLiveData()
    private val cancelEventData: MutableLiveData<APIState<CommonModel>> = MutableLiveData()
    private val eventOnOffReminderData: MutableLiveData<APIState<CommonModel>> = MutableLiveData()

    /**
     * The getter returns the same MutableLiveData upcast, so an observer registered once keeps
     * receiving the states of every later call.
     */
    val addFamilyEventObservable: LiveData<APIState<AuthenticationModel>>
        get() = addFamilyEventData

    /**
     * Publishes Loading, then one Success per item the repository Flow emits, or an Error. The
     * returned Job lets the caller cancel or wait for the request; repeated calls start
     * independent coroutines that all write to this same stream.
     */
    fun callAddFamilyEvent(token: String, requestBody: MultipartBody): Job {
        return viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so assigning value directly instead of
            // using postValue is allowed here, and Loading is set before the request starts.
            addFamilyEventData.value = APIState.Loading
            try {
                // Flow.catch only sees exceptions thrown upstream by the repository Flow; an
                // exception thrown inside collect or inside the catch block itself falls through
                // to the outer try.
                repository.addFamilyEvent(token, requestBody)
                    .catch { e ->
                        if (e is HttpException) {
                            // The 422, 400, 405 and remaining branches run identical steps, so the
                            // status code never changes how the message is obtained.
                            if (e.code() == 422) {
                                // The error body is read as a string and decoded by Gson. If the
                                // response, body or message is null, or the JSON does not fit
                                // ErrorResponse, the resulting exception leaves this catch block
                                // and the outer handler publishes that exception instead. For
                                // example, a 422 body whose message field is "x" becomes
                                // Error("x").
                                val errorResponse: ErrorResponse = Gson().fromJson(
                                    e.response()!!.errorBody()!!.string(),
                                    ErrorResponse::class.java
                                )
                                addFamilyEventData.value = APIState.Error(errorResponse.message!!)
                            } else if (e.code() == 400) {
                                val errorResponse: ErrorResponse = Gson().fromJson(
                                    e.response()!!.errorBody()!!.string(),
                                    ErrorResponse::class.java
                                )
                                addFamilyEventData.value = APIState.Error(errorResponse.message!!)
                            } else if (e.code() == 405) {
                                val errorResponse: ErrorResponse = Gson().fromJson(
                                    e.response()!!.errorBody()!!.string(),
                                    ErrorResponse::class.java
                                )
                                addFamilyEventData.value = APIState.Error(errorResponse.message!!)
                            } else {
                                val errorResponse: ErrorResponse = Gson().fromJson(
                                    e.response()!!.errorBody()!!.string(),
                                    ErrorResponse::class.java
                                )
                                addFamilyEventData.value = APIState.Error(errorResponse.message!!)
                            }
                        } else {
                            // Non-HTTP failures, such as an IOException from Retrofit when the
                            // connection fails, are logged and reported with their own message.
                            e.printStackTrace()
                            addFamilyEventData.value = (APIState.Error(
                                e.message ?: e.toString()
                            ))
                        }
                    }
                    .collect {
                        // Each emission replaces the previous state, so a Flow that emits twice
                        // yields two Success values in a row.
                        addFamilyEventData.value = APIState.Success(it)
                    }
            }catch (e:Exception){
                // Reached by exceptions that escape the Flow pipeline, including ones thrown while
                // parsing an error body above. Because CancellationException is also an Exception,
                // a cancelled Job ends here as well and publishes an Error.
                e.printStackTrace()
                // The toString fallback keeps the Error text non-null when an exception has no
                // message, giving at least its class name.
                addFamilyEventData.value = APIState.Error(e.message ?: e.toString())
            }
        }
    }

    val categoryListObservable: LiveData<APIState<AuthenticationListModel>>
        get() = categoryListData


    /**
     * Loads event categories with the same Loading, Success and Error sequence as
     * callAddFamilyEvent, using only the token.
     */
    fun callGetCategoryList(token: String): Job {
        return viewModelScope.launch {
            categoryListData.value = APIState.Loading
            try {
                repository.getEventCategories(token)
                    .catch { e ->
                        if (e is HttpException) {
                            // Both branches parse the body identically, so a 422 and any other
                            // status produce the same kind of Error.
                            if (e.code() == 422) {
                                val errorResponse: ErrorResponse = Gson().fromJson(
                                    e.response()!!.errorBody()!!.string(),
                                    ErrorResponse::class.java
                                )
                                categoryListData.value = APIState.Error(errorResponse.message!!)
                            } else {
                                val errorResponse: ErrorResponse = Gson().fromJson(
                                    e.response()!!.errorBody()!!.string(),
                                    ErrorResponse::class.java
                                )
                                categoryListData.value = APIState.Error(errorResponse.message!!)
                            }
                        } else {
                            e.printStackTrace()
                            categoryListData.value = (APIState.Error(
                                e.message ?: e.toString()
                            ))
                        }

                    }
                    .collect {
                        categoryListData.value = APIState.Success(it)
                    }
            }catch (e:Exception){
                e.printStackTrace()
                categoryListData.value = APIState.Error(e.message ?: e.toString())
            }
        }
    }

    val familyEventListObservable:LiveData<APIState<AuthenticationListModel>>
        get()=familyEventListData

    /**
     * Fetches the event list for the given id through familyEventsList and publishes it on the
     * stream it shares with callMyFamilyEventList.
     */
    fun callFamilyEventList(token: String, id:String): Job {
        return viewModelScope.launch {
            familyEventListData.value=APIState.Loading
            try {
                repository.familyEventsList(token, id)
                    .catch{e->
                        if(e is HttpException){
                            if(e.code()==422){
                                val errorResponse:ErrorResponse= Gson().fromJson(e.response()!!.errorBody()!!.string(),ErrorResponse::class.java)
                                familyEventListData.value=APIState.Error(errorResponse.message!!)
                            }else{
                                val errorResponse:ErrorResponse= Gson().fromJson(e.response()!!.errorBody()!!.string(),
                                    ErrorResponse::class.java)
                                familyEventListData.value=APIState.Error(errorResponse.message!!)
                            }
                        }else{
                            e.printStackTrace()
                            familyEventListData.value=(APIState.Error(
                                e.message?: e.toString()))
                        }
                    }
                    .collect {
                        familyEventListData.value=APIState.Success(it)
                    }
            }catch (e:Exception){
                e.printStackTrace()
                familyEventListData.value=APIState.Error(e.message?: e.toString())
            }
        }
    }

    /**
     * Same sequence as callFamilyEventList but uses myFamilyEventsList. Because both target
     * familyEventListData, starting one while the other is in flight lets the later writer decide
     * the final state, and a Loading from one can replace a Success from the other.
     */
    fun callMyFamilyEventList(token: String, id:String): Job {
        return viewModelScope.launch {
            familyEventListData.value=APIState.Loading
            try {
                repository.myFamilyEventsList(token, id)
                    .catch{e->
                        if(e is HttpException){
                            if(e.code()==422){
                                val errorResponse:ErrorResponse= Gson().fromJson(e.response()!!.errorBody()!!.string(),ErrorResponse::class.java)
                                familyEventListData.value=APIState.Error(errorResponse.message!!)
                            }else{
                                val errorResponse:ErrorResponse= Gson().fromJson(e.response()!!.errorBody()!!.string(),
                                    ErrorResponse::class.java)
                                familyEventListData.value=APIState.Error(errorResponse.message!!)
                            }
                        }else{
                            e.printStackTrace()
                            familyEventListData.value=(APIState.Error(
                                e.message?: e.toString()))
                        }
                    }
                    .collect {
                        familyEventListData.value=APIState.Success(it)
                    }
            }catch (e:Exception){
                e.printStackTrace()
                familyEventListData.value=APIState.Error(e.message?: e.toString())
            }
        }
    }

    val cancelEventObservable:LiveData<APIState<CommonModel>>
        get()=cancelEventData

    /**
     * Wraps event_id in a request body built by RequestBodies.cancelEventBody before calling the
     * repository; the CommonModel the server returns is published as Success.
     */
    fun callCancelEvent(token: String,event_id:String): Job {
        return viewModelScope.launch {
            cancelEventData.value=APIState.Loading
            try {
                // The body is built inside the try, so an exception from cancelEventBody is
                // published as Error rather than escaping the coroutine.
                repository.cancelEvent(token, RequestBodies.cancelEventBody(event_id))
                    .catch{e->
                        if(e is HttpException){
                            if(e.code()==422){
                                val errorResponse:ErrorResponse= Gson().fromJson(e.response()!!.errorBody()!!.string(),ErrorResponse::class.java)
                                cancelEventData.value=APIState.Error(errorResponse.message!!)
                            }else{
                                val errorResponse:ErrorResponse= Gson().fromJson(e.response()!!.errorBody()!!.string(),
                                    ErrorResponse::class.java)
                                cancelEventData.value=APIState.Error(errorResponse.message!!)
                            }
                        }else{
                            e.printStackTrace()
                            cancelEventData.value=(APIState.Error(
                                e.message?: e.toString()))
                        }
                    }
                    .collect {
                        cancelEventData.value=APIState.Success(it)
                    }
            }catch (e:Exception){
                e.printStackTrace()
                cancelEventData.value=APIState.Error(e.message?: e.toString())
            }
        }
    }
    /**
     * Holds CommonModel like the cancel stream, but is a separate LiveData so the results of
     * cancelling and toggling reminders never overwrite each other.
     */
    val eventOnOffReminderObservable: LiveData<APIState<CommonModel>>
        get() = eventOnOffReminderData

    /**
     * eventId and reminder are passed as strings to RequestBodies.OnOffReminderBody. Every HTTP
     * status publishes an Error from the parsed body.
     */
    fun callEventOnOffReminderRequest(
        token: String,
        eventId: String,
        reminder: String
    ): Job {
        // Follows the same sequence as callAddFamilyEvent, including its four identical HTTP
        // branches.
        return viewModelScope.launch {
            eventOnOffReminderData.value = APIState.Loading
            try {
                // OnOffReminderBody is built inside the try, so a failure while building it also
                // ends as an Error on this stream.
                repository.eventOnOffReminder(token, RequestBodies.OnOffReminderBody(eventId,reminder))
                    .catch { e ->
                        if (e is HttpException) {
                            if (e.code() == 422) {
                                val errorResponse: ErrorResponse = Gson().fromJson(
                                    e.response()!!.errorBody()!!.string(),
                                    ErrorResponse::class.java
                                )
                                eventOnOffReminderData.value =
                                    APIState.Error(errorResponse.message!!)
                            } else if (e.code() == 400) {
                                val errorResponse: ErrorResponse = Gson().fromJson(
                                    e.response()!!.errorBody()!!.string(),
                                    ErrorResponse::class.java
                                )
                                eventOnOffReminderData.value =
                                    APIState.Error(errorResponse.message!!)
                            } else if (e.code() == 405) {
                                val errorResponse: ErrorResponse = Gson().fromJson(
                                    e.response()!!.errorBody()!!.string(),
                                    ErrorResponse::class.java
                                )
                                eventOnOffReminderData.value =
                                    APIState.Error(errorResponse.message!!)
                            } else {
                                val errorResponse: ErrorResponse = Gson().fromJson(
                                    e.response()!!.errorBody()!!.string(),
                                    ErrorResponse::class.java
                                )
                                eventOnOffReminderData.value =
                                    APIState.Error(errorResponse.message!!)
                            }
                        } else {
                            e.printStackTrace()
                            eventOnOffReminderData.value = (APIState.Error(
                                e.message ?: e.toString()
                            ))
                        }
                    }
                    .collect {
                        eventOnOffReminderData.value = APIState.Success(it)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                eventOnOffReminderData.value = APIState.Error(e.message ?: e.toString())
            }
        }
    }
}
