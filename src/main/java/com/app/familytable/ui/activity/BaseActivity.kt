package com.app.familytable.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the plain activities. It adds nothing: each activity keeps its own binding, session and
 * progress dialog.
 */
abstract class BaseActivity : AppCompatActivity()
