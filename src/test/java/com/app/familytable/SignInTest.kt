package com.app.familytable

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.app.familytable.network.SessionManager
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.activity.MainActivity
import com.app.familytable.ui.fragment.ForgotPasswordFragment
import com.app.familytable.ui.fragment.LoginFragment
import com.app.familytable.ui.fragment.SignUpFragment
import com.app.familytable.viewmodel.LoginViewModel
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The sign-in jobs, run from the launcher as a user runs them. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private val session get() = SessionManager(RuntimeEnvironment.getApplication())
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** Starts MainActivity and lets the splash's 3 seconds pass. */
    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return activity
    }

    private fun host(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

    private fun current(activity: MainActivity) = host(activity).childFragmentManager.primaryNavigationFragment!!

    private fun login(): Pair<MainActivity, LoginFragment> {
        val activity = launch()
        return activity to current(activity) as LoginFragment
    }

    private fun fill(vararg pairs: Pair<EditText, String>) = pairs.forEach { (field, text) -> field.setText(text) }

    /** Clicks and returns the toast that follows. */
    private fun clickForToast(view: View): String? {
        ShadowToast.reset()
        view.performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun waitForLanding(activity: MainActivity) {
        TestSupport.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LandingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun splashOpensLoginWhenSignedOutAndLandingWhenSignedIn() {
        val activity = launch()
        assertEquals(R.id.loginFragment, host(activity).navController.currentDestination!!.id)

        TestSupport.signedIn()
        val signedIn = launch()
        assertEquals(LandingActivity::class.java.name, shadowOf(signedIn).nextStartedActivity.component!!.className)
    }

    @Test
    fun loginChecksFieldsInOrder() {
        val (_, fragment) = login()
        val b = fragment.binding
        assertEquals(string(R.string.error_email), clickForToast(b.btnLogin))
        fill(b.etUserEmail to "not-an-email")
        assertEquals(string(R.string.error_valid_email), clickForToast(b.btnLogin))
        fill(b.etUserEmail to "a@example.com", b.etUserPassword to "   ")
        assertEquals(string(R.string.error_password), clickForToast(b.btnLogin))
    }

    @Test
    fun loginWithEmailAndPassword() {
        val email = TestSupport.uniqueEmail()
        TestSupport.signUp(email = email, password = "Secret#123")
        val (activity, fragment) = login()
        val b = fragment.binding

        fill(b.etUserEmail to email, b.etUserPassword to "Wrong#123")
        assertEquals("Incorrect email address or password", clickForToast(b.btnLogin))

        fill(b.etUserPassword to "Secret#123")
        b.btnLogin.performClick()
        waitForLanding(activity)
        assertEquals(email, session.authorizedUser!!.data.email)
        assertTrue(session.isLogin!!)
        // No FCM token can be fetched here, so the session keeps its default.
        assertEquals("test", session.deviceToken)
    }

    @Test
    fun googleAndFacebookShowTheTermsAndStartTheirSignIn() {
        val (activity, fragment) = login()
        for ((button, sdkActivity) in listOf(fragment.binding.imgGoogle to SignInHubActivity::class.java,
                fragment.binding.imgFacebook to FacebookActivity::class.java)) {
            button.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(R.id.btnPositiveButton)!!.performClick()
            TestSupport.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(sdkActivity.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }

        // What follows a provider's answer: the app's social login with the e-mail it gave.
        val email = TestSupport.uniqueEmail()
        ViewModelProvider(fragment)[LoginViewModel::class.java]
            .socialLoginAPI(email, "google", "provider-token", session.deviceToken!!, "android")
        waitForLanding(activity)
        assertEquals(email, session.authorizedUser!!.data.email)
    }

    @Test
    fun doubleBackOnLoginLeavesTheApp() {
        val (activity, _) = login()
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(string(R.string.exit_msg), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
