/*
 * Signs a user in by email and password, Google or Facebook, and sends every attempt to
 * LoginViewModel. Email login is checked by checkLoginValidation and then sent through callLogin.
 * Google login goes through a confirm dialog, the forSocialMedia launcher, handleResult and a
 * background token fetch in UpdateUI before socialLoginAPI. Facebook uses a callback registered in
 * onCreate, where a Graph "me" request supplies the email before socialLoginAPI. All paths report
 * to logInObservable, which observeViewModel turns into progress, session saving and a move to
 * LandingActivity, or an error message. Each call sends the FCM device token that generateFCMToken
 * stores in session.
 */
package com.app.familytable.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.app.familytable.R
import com.app.familytable.databinding.FragmentLoginBinding
import com.app.familytable.interface_.OnAcceptRejectRequestListener
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Constants
import com.app.familytable.utils.Utils
import com.app.familytable.viewmodel.LoginViewModel
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects this fragment; viewModels() gives it a LoginViewModel scoped to this fragment, and
 * the fragment itself is the click listener for the five login controls.
 */
@AndroidEntryPoint(BaseFragment::class)
class LoginFragment : Hilt_LoginFragment<FragmentLoginBinding>(),
    View.OnClickListener  {

    private var TAG = "LoginFragment"

    private val viewModel: LoginViewModel by viewModels()
    /**
     * Binds to the looper of the thread that builds the fragment; the token thread and the
     * back-press timer post back through it. On a thread with no Looper, myLooper() is null and
     * the !! throws.
     */
    private val mHandler: Handler = Handler(Looper.myLooper()!!)
    /**
     * True for 2000 ms after a back press; a second press inside that window finishes the
     * activity.
     */
    private var doubleBackToExitPressedOnce: Boolean = false

    var name = ""
    /**
     * Set by the Facebook Graph callback and sent as the social login email.
     */
    var email = ""
    lateinit var mGoogleSignInClient: GoogleSignInClient

    lateinit var mGoogleSignInOptions: GoogleSignInOptions

    /**
     * Created in onCreate; logInWithReadPermissions passes it so that the Facebook result reaches
     * the callback registered in facebookLogin.
     */
    private var callbackManager: CallbackManager? = null
    private var loginManager: LoginManager? = null
    /**
     * Written by the background thread in UpdateUI and read on the handler's thread after the
     * post.
     */
    var accessToken: String? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoginBinding =
        FragmentLoginBinding::inflate

    override fun getLayoutId(): Int =
        R.layout.fragment_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before facebookLogin, which registers its callback with this manager.
        callbackManager = CallbackManager.Factory.create()
        facebookLogin()
    }

    private lateinit var forSocialMedia: ActivityResultLauncher<Intent>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Activity result launchers must be registered before the fragment is created, which
        // onAttach satisfies. Only RESULT_OK reaches handleResult, so a cancelled Google picker
        // does nothing.
        forSocialMedia =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val task: Task<GoogleSignInAccount> =
                        GoogleSignIn.getSignedInAccountFromIntent(result.data)
                    handleResult(task)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        // The token arrives asynchronously, so a login tapped before it completes sends whatever
        // device token the session already holds.
        generateFCMToken()
        // Sets the lateinit Google client before any click can reach signOut or signIn.
        configureGoogleSignIn()

        observeViewModel()

        binding.btnLogin.setOnClickListener(this)
        binding.tvSignup.setOnClickListener(this)
        binding.tvForgotPassword.setOnClickListener(this)
        binding.imgGoogle.setOnClickListener(this)
        binding.imgFacebook.setOnClickListener(this)
    }

    private fun initView() {
        // The callback is tied to viewLifecycleOwner, so it is removed with the view. Example: a
        // press at 0 s shows the toast; a press at 1.5 s finishes the activity; a press at 2.5 s
        // only shows the toast again.
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    if (doubleBackToExitPressedOnce) {
                        requireActivity().finish()
                    }
                    doubleBackToExitPressedOnce = true
                    Toast.makeText(
                        requireActivity(),
                        "" + getString(R.string.exit_msg),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    mHandler.postDelayed({
                        doubleBackToExitPressedOnce = false
                    }, 2000)
                }
            }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    /**
     * Stops at the first failing check, in this order: empty email, badly formed email, empty
     * password. It shows that check's message and focuses its field. A password of only spaces
     * fails because it is trimmed first.
     */
    private fun checkLoginValidation(): Boolean {
        return if (TextUtils.isEmpty(binding.etUserEmail.text.toString().trim())) {
            Utils.showErrorMessage(requireActivity(), getString(R.string.error_email))
            binding.etUserEmail.requestFocus()
            false
        } else if (!isValidEmail(binding.etUserEmail.text.toString().trim())) {
            Utils.showErrorMessage(requireActivity(), getString(R.string.error_valid_email))
            binding.etUserEmail.requestFocus()
            false
        } else if (TextUtils.isEmpty(binding.etUserPassword.text.toString().trim())) {
            Utils.showErrorMessage(requireActivity(), getString(R.string.error_password))
            binding.etUserPassword.requestFocus()
            false
        } else {
            true
        }
    }

    override fun onClick(v: View?) {
        // The !! throws if a null view is passed.
        when (v!!.id) {
            R.id.tvSignup -> {
                getNavController().navigate(R.id.signUpFragment)
            }
            R.id.btnLogin -> {
                if (checkLoginValidation()) {
                    // Sends the FCM device token stored in session by generateFCMToken; until one
                    // is stored, SessionManager gives "test". Email and password are sent untrimmed
                    // even though validation trims them.
                    viewModel.callLogin(
                        binding.etUserEmail.text.toString(),
                        binding.etUserPassword.text.toString(),
                        session!!.deviceToken!!,
                        Constants.DEVICE_TYPE
                    )
                }
            }

            R.id.tvForgotPassword -> {
                getNavController().navigate(R.id.forgotPasswordFragment)
            }

            // Goes on only when the dialog reports isAccept == 1. signOut clears the previously
            // chosen account, so the sign-in intent offers the account picker again.
            R.id.imgGoogle -> {
                Utils.showSingleButtonDialog(
                    requireActivity(),
                    0,
                    object : OnAcceptRejectRequestListener {
                        override fun onAcceptRejectClick(
                            id: Int,
                            isAccept: Int,
                            group_id: Int
                        ) {
                            if (isAccept == 1) {
                                mGoogleSignInClient.signOut()
                                signIn()
                            }
                        }

                    })
            }

            // Logs out first, then asks for the email and public_profile read permissions; the
            // outcome arrives in the callback registered in facebookLogin.
            R.id.imgFacebook -> {
                Utils.showSingleButtonDialog(
                    requireActivity(),
                    0,
                    object : OnAcceptRejectRequestListener {
                        override fun onAcceptRejectClick(
                            id: Int,
                            isAccept: Int,
                            group_id: Int
                        ) {
                            if (isAccept == 1) {
                                LoginManager.getInstance().logOut()
                                loginManager?.logInWithReadPermissions(
                                    requireActivity(),
                                    callbackManager!!,
                                    listOf("email", "public_profile")
                                )
                            }
                        }

                    })
            }
        }
    }

    private fun observeViewModel() {
        // One observer handles email, Google and Facebook results alike. Every handled result is
        // set back to null, because LiveData hands its latest value to each new observer and would
        // otherwise replay it.
        lifecycleScope.launchWhenStarted {
            viewModel.logInObservable.observe(viewLifecycleOwner) {
                when (it) {
                    // null is the value set back once a result has been handled.
                    null -> {}
                    is APIState.Loading -> {
                        showProgress()
                    }
                    is APIState.Success -> {
                        // Ends the Google and Facebook sessions after the server accepts the
                        // login. Failures are only printed, so they never block navigation.
                        // Facebook is logged out only when both a token and a profile exist.
                        try {
                            mGoogleSignInClient.signOut()
                            if (AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null) {
                                LoginManager.getInstance().logOut()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Clears all WebView cookies before the new user's session is saved.
                        CookieManager.getInstance().removeAllCookie()
                        session!!.saveAuthorizedUser(it.data)
                        /** save login status */
                        session!!.setLogin(true)
                        /** save social login status */
                        session!!.setSocialLogin(true)
                        /** Navigate to Landing Activity */
                        startActivity(Intent(requireActivity(), LandingActivity::class.java))
                        // Finishing the host activity keeps Back in LandingActivity from returning
                        // to this screen.
                        requireActivity().finish()
                        hideProgress()
                        viewModel.logInData.value = null
                    }
                    is APIState.Error -> {
                        hideProgress()
                        // Every APIState.Error shows this one fixed text, social logins included;
                        // the error's own content is not read.
                        Utils.showErrorMessage(requireActivity(), "Incorrect email address or password")
                        viewModel.logInData.value = null
                    }
                }
            }
        }
    }

    /**
     * On success the token goes to both the ViewModel and the session. On failure both listeners
     * fire, so the failure is logged twice.
     */
    private fun generateFCMToken() {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { instanceIdResult ->
                if (!instanceIdResult.isSuccessful) {
                    Log.w(TAG, "Fetching FCM registration token failed", instanceIdResult.exception)
                    return@addOnCompleteListener
                }
                Log.e(TAG, "Token=> " + instanceIdResult.result)
                viewModel.firebaseToken.value = instanceIdResult.result.toString()
                session!!.setDeviceToken(instanceIdResult.result.toString())
            }
            .addOnFailureListener {
                Log.e(TAG, "Token Failure " + it.message)
            }
    }

    /**
     * requestEmail makes the account's email available for socialLoginAPI. The ID token requested
     * here is not read later; the login sends an OAuth token that UpdateUI fetches.
     */
    private fun configureGoogleSignIn() {
        mGoogleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()
        mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), mGoogleSignInOptions)
    }

    private fun signIn() {
        // The result comes back through the forSocialMedia callback registered in onAttach.
        val signInIntent: Intent = mGoogleSignInClient.getSignInIntent()
        forSocialMedia.launch(signInIntent)
    }

    private fun handleResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed. That is caught and only printed,
            // and a null account is ignored, so the user sees no message in either case.
            val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)
            if (account != null) {
                UpdateUI(account)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exchanges the signed-in account for an OAuth access token with the email and profile scopes,
     * and sends it with the account email as a Google social login. If account.account is null,
     * the !! throws inside the try and reaches the error path.
     */
    private fun UpdateUI(account: GoogleSignInAccount) {

        // GoogleAuthUtil.getToken blocks on the network and may not run on the main thread, so it
        // runs on its own thread and writes into accessToken; the result is handled on the main
        // thread once the token is there.
        Thread {
            try {
                this.accessToken = GoogleAuthUtil.getToken(
                    requireActivity(),
                    account.account!!,
                    "oauth2:email profile",
                    Bundle()
                )
            } catch (e: Exception) {
                // A network error, missing consent or a detached fragment is shown as the Facebook
                // error is, instead of ending the app on this thread.
                mHandler.post { activity?.let { Utils.showErrorMessage(it, "" + e.message) } }
                return@Thread
            }
            mHandler.post {
                // Only logs whether a token exists, never the token itself.
                Log.v(TAG, "Google AccessToken=> " + if (accessToken != null) "received" else "null")
                if (accessToken != null) {
                    viewModel.socialLoginAPI(
                        "" + account.email,
                        Constants.SOCIAL_PROVIDER_GOOGLE, accessToken.toString(), session!!.deviceToken!!,
                        Constants.DEVICE_TYPE
                    )
                } else {
                    // A null token starts the Google sign-in intent again instead of calling the
                    // server.
                    signIn()
                }
            }
        }.start()
    }

    /**
     * Registers one callback on the shared LoginManager instance. On success it asks the Graph API
     * for id, name and email with the returned access token, and it sends that token and the email
     * to socialLoginAPI when the Graph response arrives.
     */
    fun facebookLogin() {
        loginManager = LoginManager.getInstance()
        loginManager!!.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    val request = GraphRequest.newMeRequest(
                        loginResult.accessToken
                    ) { `object`, response ->
                        try {
                            // A null response object gives an empty email. A missing "email" key
                            // makes getString throw JSONException, which is shown as the Facebook
                            // error is, and no social login call is made.
                            email = `object`?.getString("email") ?: ""
                            Log.v("loginResult.accessToken", "received")
                            viewModel.socialLoginAPI(
                                "" + email,
                                Constants.SOCIAL_PROVIDER_FB,
                                loginResult.accessToken.token,
                                session!!.deviceToken!!,
                                Constants.DEVICE_TYPE
                            )
                        } catch (e: Exception) {
                            Utils.showErrorMessage(requireActivity(), "" + e.message)
                        }
                    }
                    val parameters = Bundle()
                    parameters.putString("fields", "id,name,email")
                    request.parameters = parameters
                    request.executeAsync()
                }

                // A cancelled Facebook login is only logged; no message is shown.
                override fun onCancel() {
                    Log.v("LoginScreen", "---onCancel")
                }

                override fun onError(error: FacebookException) {
                    // Shows the SDK's own message as given; the same call from a detached fragment
                    // would throw in requireActivity.
                    Utils.showErrorMessage(requireActivity(), "" + error.message)
                    Log.v("LoginScreen", "----onError: " + error.message)
                }
            })
    }


}
