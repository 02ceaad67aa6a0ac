/*
 * Supplies Hilt singletons for the base URL, Preferences, the connection interceptor, and a
 * Retrofit APIService built from them. The API service depends on the URL and the interceptor, so
 * Hilt resolves both of those first. The interceptor's application context provides the HTTP cache
 * directory and the debuggable flag that controls body logging.
 */
package com.app.familytable.di

import android.app.Application
import android.content.pm.ApplicationInfo

import com.app.familytable.network.APIService
import com.app.familytable.network.NetworkConnectionInterceptor
import com.app.familytable.utils.Preferences

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Unqualified and unscoped, so every injection of a plain String re-reads the system property,
     * falling back to the default when the property is unset.
     */
    @Provides
    fun providesUrl(): String = System.getProperty("familytable.api.url", "http://203.0.113.10/family-table-app/")

    @Provides
    @Singleton
    fun providePreferences(app: Application): Preferences {
        return Preferences(app)
    }

    @Provides
    @Singleton
    fun providesApiService(url: String, networkConnectionInterceptor: NetworkConnectionInterceptor): APIService {

        // 5 * 1024 * 1024 gives 5,242,880 bytes, computed as an Int and then widened to Long.
        val cacheSize = (5 * 1024 * 1024).toLong()

        val cache = Cache(networkConnectionInterceptor.applicationContext.cacheDir, cacheSize)

        val okHttpClient = OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(networkConnectionInterceptor)
            // Bodies carry tokens and personal data: they are logged only in a debuggable build.
            .addInterceptor(HttpLoggingInterceptor().setLevel(
                if (networkConnectionInterceptor.applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) HttpLoggingInterceptor.Level.BODY
                else HttpLoggingInterceptor.Level.NONE))
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        // Retrofit rejects a base URL whose path lacks a trailing slash, and the default URL ends
        // with one.
        val retroFit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retroFit.create(APIService::class.java)

    }

    @Provides
    @Singleton
    fun provideNetworkInterceptors(app: Application): NetworkConnectionInterceptor {
        return NetworkConnectionInterceptor(app)
    }

}
