package com.app.familytable

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.network.SessionManager
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import com.app.familytable.network.APIService
import com.app.familytable.network.ApiServiceImpl
import com.app.familytable.repository.MainRepository
import com.app.familytable.utils.APIState
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetSocketAddress
import java.util.UUID

/** Shared by the tests: runs the main looper until a condition holds, and talks to the stand-in server. */
object TestSupport {
    val apiUrl: String = System.getProperty("familytable.api.url", "http://127.0.0.1:8090/family-table-app/")
    private val http = OkHttpClient()

    fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    /** Whether any of these results still has an observer, e.g. one that a screen left behind. */
    fun observed(vararg data: LiveData<*>) = data.any { it.hasObservers() }

    fun uniqueEmail(): String = "u" + UUID.randomUUID().toString().take(8) + "@example.com"

    /** Calls the stand-in directly; the body is sent as JSON and the answer's text returned. */
    fun call(method: String, path: String, body: Any? = null, token: String? = null): String {
        val builder = Request.Builder().url(apiUrl + path).header("Accept", "application/json")
        if (token != null) builder.header("Authorization", "Bearer $token")
        val requestBody = body?.let { Gson().toJson(it).toRequestBody("application/json".toMediaType()) }
        builder.method(method, requestBody ?: if (method == "POST") ByteArray(0).toRequestBody() else null)
        http.newCall(builder.build()).execute().use { return it.body!!.string() }
    }

    /** Signs a new user up on the stand-in. */
    fun signUp(name: String = "Test User", email: String = uniqueEmail(), password: String = "Secret#123"): AuthenticationModel {
        val body = mapOf("name" to name, "email" to email, "password" to password, "country_code" to "+1",
            "phone" to "", "device_token" to "test", "device_type" to "android")
        return Gson().fromJson(call("POST", "api/signup", body), AuthenticationModel::class.java)
    }

    /** Signs a new user up and stores it in the app's session, as a login does. */
    fun signedIn(name: String = "Test User"): AuthenticationModel {
        val user = signUp(name)
        val session = SessionManager(RuntimeEnvironment.getApplication())
        session.saveAuthorizedUser(user)
        session.setLogin(true)
        return user
    }

    /** Failed answers the view models must each end in an Error for: a status they did not handle, with a JSON message, and a crash told in plain text. */
    val failedReplies = listOf(401 to """{"message":"Unauthenticated."}""", 500 to "Internal Server Error")

    /** A small multipart form, for the requests that send one. */
    fun form(): MultipartBody = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("name", "x").build()
}

/** A local server answering every request with [reply] (by default the plain-text crash; a body starting with "{" goes as JSON), and the app's repository over it. */
class ReplyServer : AutoCloseable {
    @Volatile var reply = TestSupport.failedReplies.last()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val (status, body) = reply
            exchange.responseHeaders.add("Content-Type", if (body.startsWith("{")) "application/json" else "text/plain")
            exchange.sendResponseHeaders(status, body.toByteArray().size.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        start()
    }
    val repository = MainRepository(ApiServiceImpl(Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(APIService::class.java)))

    /** Sends the request and checks that its state leaves Loading for an Error: the reply's message, or else a readable text. */
    fun endsInError(state: LiveData<out APIState<*>?>, request: () -> Unit) {
        request()
        TestSupport.waitUntil { state.value !is APIState.Loading }
        val text = (state.value as? APIState.Error)?.exception ?: throw AssertionError("${reply.first}: ${state.value}")
        val body = reply.second
        if (body.startsWith("{")) assertEquals(JsonParser.parseString(body).asJsonObject["message"].asString, text)
        else assertNotEquals("kotlin.Unit", text)
    }

    override fun close() = server.stop(0)
}

/**
 * Plays the gallery and media store: answers a picked content Uri with the file path (its own path) in the DATA column;
 * a Uri without a path stands for a file the provider has no path for (null DATA).
 */
class GalleryProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(uri.path?.ifEmpty { null })) }
    override fun getType(uri: Uri): String = "image/jpeg"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
