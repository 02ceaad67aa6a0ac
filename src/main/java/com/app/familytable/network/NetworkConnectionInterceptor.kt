package com.app.familytable.network

import android.app.Application
import android.content.Context
import com.app.familytable.utils.Utils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Fails a request at once, with a message the screens show, when the device has no network.
 */
class NetworkConnectionInterceptor(app: Application) : Interceptor {
    val applicationContext: Context = app.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!Utils.isOnline(applicationContext)) throw IOException("No internet connection")
        return chain.proceed(chain.request())
    }
}
