package com.app.familytable.di

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.app.familytable.utils.Log

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class BaseApp : Hilt_BaseApp() {

    override fun onCreate() {
        super.onCreate()
        Log.isLogEnabled = false
    }
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

}
