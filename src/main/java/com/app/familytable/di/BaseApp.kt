package com.app.familytable.di

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.app.familytable.utils.Log
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class BaseApp : Hilt_BaseApp() {

    override fun onCreate() {
        super.onCreate()
        Log.isLogEnabled = false
        // The SDKs' start-up providers do not run in every host (Robolectric installs none), so
        // both are set up here; where a provider has run, these calls do nothing.
        FacebookSdk.sdkInitialize(this)
        FirebaseApp.initializeApp(this)
    }
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

}
