/*
 * Drives the sign-in screens in MainActivity the way a user does. It covers splash routing, login,
 * sign-up and forgot-password checks and server replies, the Google and Facebook entry points,
 * double back to exit, the Validator checks, and the view model error paths. Most tests launch
 * MainActivity, let the splash time pass, reach the current fragment through the nav host's
 * primary navigation fragment and click its bound views. Results are read from toasts, the session
 * saved in SessionManager, and the activity Robolectric records as started.
 */
package com.app.familytable

import android.accounts.Account
import android.app.Activity
import android.content.Intent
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
import com.app.familytable.viewmodel.ForgotPasswordViewModel
import com.app.familytable.viewmodel.LoginViewModel
import com.app.familytable.viewmodel.SignupViewModel
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.firebase.messaging.FirebaseMessaging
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
import okhttp3.OkHttpClient
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** The sign-in jobs, run from the launcher as a user runs them. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * Declared as a getter, so each read builds a new SessionManager and sees whatever the app has
     * saved since.
     */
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

    /**
     * primaryNavigationFragment is the fragment of the current destination. The !! fails the test
     * when none is set.
     */
    private fun current(activity: MainActivity) = host(activity).childFragmentManager.primaryNavigationFragment!!

    private fun login(): Pair<MainActivity, LoginFragment> {
        val activity = launch()
        return activity to current(activity) as LoginFragment
    }

    /** Clicks and lets the main looper run what the click posted (e.g. a navigation). */
    private fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Sets the texts in the order given; fields that are not listed keep their text.
     */
    private fun fill(vararg pairs: Pair<EditText, String>) = pairs.forEach { (field, text) -> field.setText(text) }

    /** Clicks and returns the toast that follows. */
    private fun clickForToast(view: View): String? {
        // Resetting first makes the wait below need a new toast rather than one left by an earlier
        // click.
        ShadowToast.reset()
        view.performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun waitForLanding(activity: MainActivity) {
        TestSupport.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // Signing in must start LandingActivity and also finish MainActivity.
        assertEquals(LandingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun splashOpensLoginWhenSignedOutAndLandingWhenSignedIn() {
        val activity = launch()
        assertEquals(R.id.loginFragment, host(activity).navController.currentDestination!!.id)

        // Saving a session after the first launch shows that the splash reads the session on each
        // start.
        TestSupport.signedIn()
        val signedIn = launch()
        // No wait is needed here, because launch has already passed the splash's 3 seconds before
        // this read.
        assertEquals(LandingActivity::class.java.name, shadowOf(signedIn).nextStartedActivity.component!!.className)
    }

    @Test
    fun loginChecksFieldsInOrder() {
        val (_, fragment) = login()
        val b = fragment.binding
        // The first click, with every field empty, fails on the email before the password is
        // checked.
        assertEquals(string(R.string.error_email), clickForToast(b.btnLogin))
        fill(b.etUserEmail to "not-an-email")
        assertEquals(string(R.string.error_valid_email), clickForToast(b.btnLogin))
        // A password of only spaces draws the same error as no password.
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
        // A wrong password shows the server's own message as the toast.
        assertEquals("Incorrect email address or password", clickForToast(b.btnLogin))

        // OkHttp logs through java.util.logging under its class name, so a handler on that logger
        // collects every line logged while the valid login runs.
        val httpLog = Logger.getLogger(OkHttpClient::class.java.name)
        val httpLines = mutableListOf<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { httpLines.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        httpLog.addHandler(handler)
        fill(b.etUserPassword to "Secret#123")
        b.btnLogin.performClick()
        waitForLanding(activity)
        assertEquals(email, session.authorizedUser!!.data.email)
        // Neither the saved user nor the HTTP traffic reaches the log with the session token.
        httpLog.removeHandler(handler)
        val sessionToken = session.authorizedUser!!.token
        // Both the captured HTTP lines and Robolectric's log are searched for the token.
        assertTrue((httpLines + ShadowLog.getLogs().map { it.msg }).none { it.contains(sessionToken) })
        assertTrue(session.isLogin!!)
        // No FCM token can be fetched here, so the session keeps its default.
        val token = FirebaseMessaging.getInstance().token
        TestSupport.waitUntil(30000) { token.isComplete }
        assertFalse(token.isSuccessful)
        assertEquals("test", session.deviceToken)
    }

    @Test
    fun signUpChecksFieldsInOrder() {
        val (activity, login) = login()
        tap(login.binding.tvSignup)
        val b = (current(activity) as SignUpFragment).binding
        // Each pair holds the toast expected on the next click and the change that clears it.
        // Checks must fail in this order: name, email, email format, password, password format,
        // confirm, match, terms, phone. For example, "secret12" fails the format while "Secret#12"
        // passes, and "123456789" draws the phone error.
        val steps = listOf(
            R.string.error_name to { fill(b.etUserName to "Ann") },
            R.string.error_email to { fill(b.etUserEmail to "ann") },
            R.string.error_valid_email to { fill(b.etUserEmail to "ann@example.com") },
            R.string.error_password to { fill(b.etUserPassword to "secret12") },
            R.string.error_valid_password to { fill(b.etUserPassword to "Secret#12") },
            R.string.enter_your_conf_pass to { fill(b.etUserConfPassword to "Secret#13") },
            R.string.error_password_match to { fill(b.etUserConfPassword to "Secret#12") },
            R.string.error_accept_tnc to { b.notiCheck.isChecked = true; fill(b.etMobile to "123456789") },
            R.string.error_valid_phone to {}
        )
        for ((message, next) in steps) {
            assertEquals(string(message), clickForToast(b.btnSignup))
            next()
        }
    }

    @Test
    fun signUpSavesTheUserAndATakenEmailShowsTheServerMessage() {
        val taken = TestSupport.signUp().data.email
        val (activity, login) = login()
        tap(login.binding.tvSignup)
        val b = (current(activity) as SignUpFragment).binding
        // The box is ticked and every field filled, so the only failing check is the server's
        // taken email.
        b.notiCheck.isChecked = true
        fill(b.etUserName to "Ann", b.etUserEmail to taken, b.etUserPassword to "Secret#12",
            b.etUserConfPassword to "Secret#12", b.etMobile to "9876543210")
        assertEquals("The email has already been taken.", clickForToast(b.btnSignup))

        // Only the email changes; the rest of the form is reused for the successful sign-up.
        val email = TestSupport.uniqueEmail()
        fill(b.etUserEmail to email)
        b.btnSignup.performClick()
        waitForLanding(activity)
        assertEquals(email, session.authorizedUser!!.data.email)
        // The phone is saved exactly as typed.
        assertEquals("9876543210", session.authorizedUser!!.data.phone)
        assertTrue(session.isLogin!!)
    }

    @Test
    fun forgotPasswordSendsTheRequestAndGoesBack() {
        val email = TestSupport.signUp().data.email
        val (activity, login) = login()
        val nav = host(activity).navController
        tap(login.binding.tvForgotPassword)
        // the login screen's view is gone, and with it what listened to its results
        assertFalse(TestSupport.observed(ViewModelProvider(login)[LoginViewModel::class.java].logInObservable))
        // Back from forgot password returns to login with a fresh LoginFragment, so the fragment
        // is looked up again before the next tap.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.loginFragment, nav.currentDestination!!.id)

        tap((current(activity) as LoginFragment).binding.tvForgotPassword)
        val b = (current(activity) as ForgotPasswordFragment).binding
        assertEquals(string(R.string.error_email), clickForToast(b.btnSend))
        // Prefixing "nobody" gives an address that has no account.
        fill(b.etUserEmail to "nobody" + email)
        assertEquals("We can't find a user with that email address.", clickForToast(b.btnSend))
        fill(b.etUserEmail to email)
        assertEquals("A temporary password has been sent to your email address.", clickForToast(b.btnSend))
        // After a request is sent, the screen goes back by itself, and idling lets that posted
        // navigation run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.loginFragment, nav.currentDestination!!.id)
    }

    @Test
    fun googleAndFacebookShowTheTermsAndStartTheirSignIn() {
        val (activity, fragment) = login()
        // Each button first shows a terms dialog. Confirming it starts the SDK's own sign-in
        // activity, and the started intents are kept so a result can be replayed.
        val started = listOf(fragment.binding.imgGoogle to SignInHubActivity::class.java,
                fragment.binding.imgFacebook to FacebookActivity::class.java).map { (button, sdkActivity) ->
            button.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(R.id.btnPositiveButton)!!.performClick()
            TestSupport.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
            shadowOf(activity).nextStartedActivity.also { assertEquals(sdkActivity.name, it.component!!.className) }
        }

        // Google hands back an account (under the key its chooser uses); no token can be had here, and that shows.
        ShadowToast.reset()
        val account = GoogleSignInAccount.fromAccount(Account(TestSupport.uniqueEmail(), "com.google"))
        // Replying with RESULT_OK to the recorded Google intent delivers the account as if the
        // chooser had returned it.
        shadowOf(activity).receiveResult(started[0], Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The failed token fetch leaves MainActivity open.
        assertFalse(activity.isFinishing)

        // What follows a provider's answer: the app's social login with the e-mail it gave.
        val email = TestSupport.uniqueEmail()
        // The session's saved device token is reused for the social login call.
        ViewModelProvider(fragment)[LoginViewModel::class.java]
            .socialLoginAPI(email, "google", "provider-token", session.deviceToken!!, "android")
        waitForLanding(activity)
        assertEquals(email, session.authorizedUser!!.data.email)
    }

    @Test
    fun doubleBackOnLoginLeavesTheApp() {
        val (activity, _) = login()
        // The first back press only warns with a toast; a second press right after it finishes the
        // activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(string(R.string.exit_msg), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun validatorChecksEveryFieldOfSignUpAndLogin() {
        // Empty third argument is accepted in the passing case. A blank password with a mismatched
        // confirm, an empty name with a bad email, or mismatched passwords each fail.
        assertTrue(Validator.validationSignUpInput("Ann", "ann@example.com", "", "Secret#123", "Secret#123"))
        assertFalse(Validator.validationSignUpInput("Ann", "ann@example.com", "", "", "Other#123"))
        assertFalse(Validator.validationSignUpInput("", "not-an-email", "", "Secret#123", "Secret#123"))
        assertFalse(Validator.validationSignUpInput("Ann", "ann@example.com", "", "Secret#123", "Other#123"))
        assertTrue(Validator.validationLoginInput("ann@example.com", "Secret#123"))
        // Login fails on an empty password even when the email is valid.
        assertFalse(Validator.validationLoginInput("ann@example.com", ""))
    }

    @Test
    fun signInRequestsEndInAnErrorWhenTheServerFails() = ReplyServer().use { server ->
        val login = LoginViewModel(server.repository)
        val signUp = SignupViewModel(server.repository)
        val forgot = ForgotPasswordViewModel(server.repository)
        // Each of the three view models gets one request, and its observable must end in an error
        // against the server's failing reply.
        server.endsInError(login.logInObservable) { login.callLogin("a@example.com", "Secret#123", "test", "android") }
        server.endsInError(signUp.signUpObservable) { signUp.signUp("Ann", "a@example.com", "Secret#123", "+1", "", "test", "android") }
        server.endsInError(forgot.forgotPasswordObservable) { forgot.callForgotPassword("a@example.com") }
    }
}
