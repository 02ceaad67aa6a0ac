/*
 * Runs three media network calls (uploading a photo or video, listing media and deleting an item)
 * and publishes each call's progress as APIState values in its own LiveData for the screen to
 * observe. Each call method sets Loading, collects the Flow that MainRepository returns inside
 * viewModelScope, and then posts Success with the received model or Error with a message. HTTP
 * failures get their message by parsing the error body into ErrorResponse with Gson, and other
 * failures use the exception's text. The three operations share no state, but repeated calls to
 * one method all write to the same LiveData, so the latest write wins.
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
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import okhttp3.MultipartBody

import retrofit2.HttpException

@HiltViewModel
class PhotoVideoViewModel @Inject constructor(private val repository: MainRepository) :ViewModel() {


    /**
     * Holds upload state, and observers read it through addPhotoVideoObservable, which returns
     * this same object.
     */
    val addPhotoVideo= MutableLiveData<APIState<AuthenticationModel>>()


    /**
     * Returns the Job from launch; viewModelScope runs on the main dispatcher, so the value
     * assignments below happen on the main thread as LiveData requires.
     */
    fun callAddPhotoVideo(
        token: String,
        requestBody: MultipartBody
    ) = viewModelScope.launch {
        // Loading is set before the request starts so observers can show progress until Success or
        // Error replaces it.
        addPhotoVideo.value = APIState.Loading
        try {
            // Flow.catch handles only failures raised upstream in the repository flow; an
            // exception thrown inside the catch block or the collect block goes to the outer try
            // instead.
            repository.addMedia(token, requestBody)
                .catch { exception ->
                    if (exception is HttpException) {
                        // Every branch of this chain runs the same parsing, so the status code
                        // does not change the result: a 422 response with body {"message":"Invalid
                        // file"} yields Error("Invalid file").
                        if (exception.code()==422){
                            var gson = Gson()
                            // OkHttp's errorBody().string() reads and closes the body, so it can
                            // be read only once per response.
                            var jsonString=exception.response()!!.errorBody()!!.string()
                            // 422, 400, 405 and every other code are expected to carry an
                            // ErrorResponse JSON body whose message is shown to the user.
                            var errorResponse=gson.fromJson(jsonString,ErrorResponse::class.java)
                            addPhotoVideo.value = APIState.Error(errorResponse.message!!)

                        }else if (exception.code()==400){
                            var gson = Gson()
                            var jsonString=exception.response()!!.errorBody()!!.string()
                            var errorResponse=gson.fromJson(jsonString,ErrorResponse::class.java)
                            addPhotoVideo.value = APIState.Error(errorResponse.message!!)

                        }else if (exception.code()==405){
                            var gson = Gson()
                            var jsonString=exception.response()!!.errorBody()!!.string()
                            var errorResponse=gson.fromJson(jsonString,ErrorResponse::class.java)
                            addPhotoVideo.value = APIState.Error(errorResponse.message!!)

                        }else {
                            var gson = Gson()
                            var jsonString=exception.response()!!.errorBody()!!.string()
                            var errorResponse=gson.fromJson(jsonString,ErrorResponse::class.java)
                            addPhotoVideo.value = APIState.Error(errorResponse.message!!)
                        }
                    } else {
                        exception.printStackTrace()
                        addPhotoVideo.value = if (exception.message != null) {
                            APIState.Error(exception.message!!)
                        } else {
                            exception.printStackTrace()
                            // With no exception message the published text is the
                            // exception's string form.
                            APIState.Error(exception.toString())
                        }
                    }
                }.collect {
                    // Each emission of the repository flow overwrites the state with Success, and
                    // a flow that completes without emitting leaves it at Loading.
                    addPhotoVideo.value = APIState.Success(it)
                }
        } catch (exception: Exception) {
            exception.printStackTrace()
            exception.printStackTrace()
            // This reports any failure outside the Flow's catch handler with the exception's
            // text, so observers do not stay in Loading.
            addPhotoVideo.value = APIState.Error(exception.message ?: exception.toString())

        }
    }

    /**
     * Read-only view over addPhotoVideo for the UI.
     */
    val addPhotoVideoObservable: LiveData<APIState<AuthenticationModel>>
        get() = addPhotoVideo



    /**
     * Private, so the list state changes only through callMediaList.
     */
    private val photoVideoListData= MutableLiveData<APIState<AuthenticationListModel>>()


    /**
     * Follows the same steps as callAddPhotoVideo, but only 422 is split out, and its branch does
     * the same as the generic one.
     */
    fun callMediaList(
        token: String,
        id: String
    ) = viewModelScope.launch {
        photoVideoListData.value = APIState.Loading
        try {
            // The token and id are passed to the repository unchanged.
            repository.getMediaList(token, id)
                .catch { exception ->
                    if (exception is HttpException) {
                        if (exception.code()==422){
                            var gson = Gson()
                            var jsonString=exception.response()!!.errorBody()!!.string()
                            var errorResponse=gson.fromJson(jsonString,ErrorResponse::class.java)
                            photoVideoListData.value = APIState.Error(errorResponse.message!!)

                        }else {
                            var gson = Gson()
                            var jsonString=exception.response()!!.errorBody()!!.string()
                            var errorResponse=gson.fromJson(jsonString,ErrorResponse::class.java)
                            photoVideoListData.value = APIState.Error(errorResponse.message!!)
                        }
                    } else {
                        exception.printStackTrace()
                        photoVideoListData.value = if (exception.message != null) {
                            APIState.Error(exception.message!!)
                        } else {
                            exception.printStackTrace()
                            APIState.Error(exception.toString())
                        }
                    }
                }.collect {
                    photoVideoListData.value = APIState.Success(it)
                }
        } catch (exception: Exception) {
            exception.printStackTrace()
            photoVideoListData.value = APIState.Error(exception.message ?: exception.toString())
        }
    }

    /**
     * Read-only view over photoVideoListData and the only way observers see list results.
     */
    val photoVideoListObservable: LiveData<APIState<AuthenticationListModel>>
        get() = photoVideoListData



    /**
     * Delete state, whose success model may be rewritten locally before it is posted.
     */
    val deleteMediaData= MutableLiveData<APIState<CommonModel>>()


    fun callDeleteMedia(
        token: String,
        mediaId: Int,
        mediaType:Int
    ) = viewModelScope.launch {
        deleteMediaData.value = APIState.Loading
        try {
            // The ints are sent as strings, so mediaId 15 with mediaType 2 becomes
            // DeleteMediaBody("15", "2").
            repository.deleteMedia(token, RequestBodies.DeleteMediaBody(mediaId.toString(),mediaType.toString()))
                .catch { exception ->
                    if (exception is HttpException) {
                        if (exception.code()==422){
                            var gson = Gson()
                            var jsonString=exception.response()!!.errorBody()!!.string()
                            var errorResponse=gson.fromJson(jsonString,ErrorResponse::class.java)
                            deleteMediaData.value = APIState.Error(errorResponse.message!!)

                        }else {
                            var gson = Gson()
                            var jsonString=exception.response()!!.errorBody()!!.string()
                            var errorResponse=gson.fromJson(jsonString,ErrorResponse::class.java)
                            deleteMediaData.value = APIState.Error(errorResponse.message!!)
                        }
                    } else {
                        exception.printStackTrace()
                        deleteMediaData.value = if (exception.message != null) {
                            APIState.Error(exception.message!!)
                        } else {
                            exception.printStackTrace()
                            APIState.Error(exception.toString())
                        }
                    }
                }.collect {
                    var model=it
                    // Replace the server message with a local one for photos (1) and videos (2)
                    when(mediaType){
                        1->{
                            model=CommonModel("Photo Deleted Successfully",model.status_code,0)
                        }

                        // For mediaType 2 a server reply with status_code 200 becomes
                        // CommonModel("Video Deleted Successfully", 200, 0), so only status_code
                        // is kept from the server.
                        2->{
                            model= CommonModel("Video Deleted Successfully",model.status_code,0)

                        }
                    }
                    // When mediaType is neither 1 nor 2, the when matches nothing and the server's
                    // model is posted unchanged.
                    deleteMediaData.value = APIState.Success(model)

                }
        } catch (exception: Exception) {
            exception.printStackTrace()
            deleteMediaData.value = APIState.Error(exception.message ?: exception.toString())
        }
    }

    /**
     * Read-only view over deleteMediaData for observers.
     */
    val deleteMediaObservable: LiveData<APIState<CommonModel>>
        get() = deleteMediaData

}
