package com.app.familytable.utils

import android.app.Application

/**
 * The app-wide preferences object that AppModule provides as a singleton; no screen reads it yet.
 */
class Preferences(app: Application)
