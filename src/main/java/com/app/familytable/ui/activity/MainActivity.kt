package com.app.familytable.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.app.familytable.R
import com.app.familytable.utils.Constants
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher: hosts the sign-in navigation graph (splash, login, sign up, forgot password).
 * After a log out it opens the login screen at once.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null && intent.getBooleanExtra(Constants.KEY_LOGOUT, false)) {
            val host = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            host.navController.navigate(R.id.loginFragment)
        }
    }
}
