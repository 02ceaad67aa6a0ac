/*
 * Provides the NavDirections for the action from the splash fragment to the login fragment; the
 * class itself cannot be instantiated.
 */
package com.app.familytable.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.app.familytable.R

class SplashFragmentDirections private constructor() {
  companion object {
    fun actionSplashFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_loginFragment)
  }
}
