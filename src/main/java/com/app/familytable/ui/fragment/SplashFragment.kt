/*
 * Delays for three seconds after the splash view is created, then picks the next screen from the
 * session's login flag. Logged-out users are sent to loginFragment unless the current destination
 * is already one of the login, sign-up or forgot-password screens. Logged-in users go to
 * LandingActivity, and the splash activity finishes.
 */
package com.app.familytable.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.familytable.R
import com.app.familytable.databinding.FragmentSplashBinding
import com.app.familytable.ui.activity.LandingActivity

class SplashFragment : BaseFragment<FragmentSplashBinding>() {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSplashBinding =
        FragmentSplashBinding::inflate
    override fun getLayoutId(): Int =
        R.layout.fragment_splash

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val looper = Looper.myLooper()
        // myLooper is read on the thread running onViewCreated, so setIntent runs on that thread
        // 3000 ms later; by then the activity may be closing, which setIntent checks first.
        Handler(looper!!).postDelayed({ setIntent() }, 3000)
    }

    private fun setIntent() {
        try {
            if (requireActivity().isFinishing) return
            if (!session!!.isLogin!!) {
                // Matching on destination labels keeps a user who has already moved into the
                // login, sign-up or forgot-password screens from being pulled back to login.
                if (!navController.currentDestination!!.label!!.contains("LoginFragment")
                    &&
                    !navController.currentDestination!!.label!!.contains("SignUpFragment")
                    &&
                    !navController.currentDestination!!.label!!.contains("ForgotPasswordFragment")
                ) {
                    navController.navigate(R.id.loginFragment)
                }

            } else {
                val intent = Intent(requireActivity(), LandingActivity::class.java)
                // The "type" extra is copied only when the incoming intent carries it, so
                // LandingActivity receives it unchanged or not at all.
                if (activity?.intent?.extras != null && activity?.intent?.extras?.containsKey("type")!!)
                    intent.putExtra("type", activity?.intent?.extras?.getString("type"))
                startActivity(intent)
                // Finishing the host activity keeps Back from returning to the splash screen.
                requireActivity().finish()
            }
        } catch (e: Exception) {
            // Any exception, including a NullPointerException from the !! on session or
            // destination labels, is printed, and the navigation for this run is dropped.
            e.printStackTrace()
        }
    }

}
