/*
 * Supplies the navigation actions from the login screen to sign-up and forgot-password, each as an
 * argument-free NavDirections.
 */
package com.app.familytable.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.app.familytable.R

/**
 * The private constructor leaves the companion functions as the only way to use the class.
 */
class LoginFragmentDirections private constructor() {
    companion object {
        fun actionLoginFragmentToSignUpFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_signUpFragment)

        fun actionLoginFragmentToForgotPasswordFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_forgotPasswordFragment)
    }
}
