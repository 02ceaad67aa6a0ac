/*
 * Runs the sign-up screen. It attaches click handlers, checks the form fields in a fixed order and
 * passes the entered details, the selected country code and the stored device token to
 * SignupViewModel. The outcome comes back through signUpObservable. Loading shows progress and an
 * error hides it and shows the message. Success stores the returned user in the session, sets the
 * login flags, opens LandingActivity and finishes the host activity.
 */
package com.app.familytable.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.app.familytable.R
import com.app.familytable.databinding.FragmentSignupBinding
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Constants
import com.app.familytable.utils.Utils
import com.app.familytable.viewmodel.SignupViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class SignUpFragment : Hilt_SignUpFragment<FragmentSignupBinding>(), View.OnClickListener {

    /**
     * viewModels ties the SignupViewModel to this fragment, so the same instance is kept across
     * configuration changes while the fragment lives.
     */
    private val viewModel by viewModels<SignupViewModel>()
    override fun getLayoutId(): Int =
        R.layout.fragment_signup

    /**
     * Returned as a function reference, so the caller does the inflation with the inflater, parent
     * and attach flag.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSignupBinding =
        FragmentSignupBinding::inflate


    /**
     * Listeners are attached before the observer is registered. Both run each time the view is
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    /**
     * This fragment is the one OnClickListener for all five views, and onClick picks the action by
     * view id.
     */
    private fun initView() {
        binding.btnSignup.setOnClickListener(this)
        binding.tvLogin.setOnClickListener(this)
        binding.tvCheckEnable.setOnClickListener(this)
        binding.icExpandCountry.setOnClickListener(this)
        binding.layoutSelectCountry.setOnClickListener(this)
        // The password end icon toggles visibility of both password fields
        binding.tlPassword.setEndIconOnClickListener {
            // Each field flips according to its own current state. If one field is masked and the
            // other is not, a tap swaps them rather than matching them.
            if (binding.etUserConfPassword.transformationMethod == null) {
                binding.etUserConfPassword.transformationMethod = PasswordTransformationMethod()
            } else {
                binding.etUserConfPassword.transformationMethod = null
            }
            // Moves the cursor to the end of the text after the masking changes, so typing carries
            // on where it left off.
            binding.etUserConfPassword.setSelection(binding.etUserConfPassword.text.length)

            if (binding.etUserPassword.transformationMethod == null) {
                binding.etUserPassword.transformationMethod = PasswordTransformationMethod()
            } else {
                binding.etUserPassword.transformationMethod = null
            }
            binding.etUserPassword.setSelection(binding.etUserPassword.text.length)

        }

    }

    /**
     * Checks run top to bottom and stop at the first failure. That failure shows one message,
     * focuses the offending field where there is one, and returns false. True comes back only if
     * every check passes. For example, an empty name together with a bad email reports only the
     * name.
     */
    private fun checkSignUpValidation(): Boolean {
        when {
            binding.etUserName.text.toString().trim().isEmpty() -> {
                Utils.showErrorMessage(requireActivity(), getString(R.string.error_name))
                binding.etUserName.requestFocus()
                return false
            }

            binding.etUserEmail.text.toString().trim().isEmpty() -> {
                Utils.showErrorMessage(requireActivity(), getString(R.string.error_email))
                binding.etUserEmail.requestFocus()
                return false
            }

            // Reached only when the email is non-empty, so a missing email and a malformed one get
            // different messages.
            !binding.etUserEmail.text.toString().trim().isValidEmail() -> {
                Utils.showErrorMessage(requireActivity(), getString(R.string.error_valid_email))
                binding.etUserEmail.requestFocus()
                return false
            }

            binding.etUserPassword.text.toString().trim().isEmpty() -> {
                Utils.showErrorMessage(requireActivity(), getString(R.string.error_password))
                binding.etUserPassword.requestFocus()
                return false
            }

            !binding.etUserPassword.text.toString().trim().isValidPassword() -> {
                Utils.showErrorMessage(
                    requireActivity(), getString(R.string.error_valid_password)
                )
                binding.etUserPassword.requestFocus()
                return false
            }

            binding.etUserConfPassword.text.toString().trim().isEmpty() -> {
                Utils.showErrorMessage(requireActivity(), getString(R.string.enter_your_conf_pass))
                binding.etUserConfPassword.requestFocus()
                return false
            }

            // Both values are trimmed before comparing, so "abc " matches "abc".
            binding.etUserPassword.text.toString().trim() != binding.etUserConfPassword.text.toString().trim() -> {
                Utils.showErrorMessage(
                    requireActivity(), getString(R.string.error_password_match)
                )
                binding.etUserConfPassword.requestFocus()
                return false
            }

            
            // The terms checkbox is the last check, and no field takes focus when it fails.
            !binding.notiCheck.isChecked -> {
                Utils.showErrorMessage(requireActivity(), getString(R.string.error_accept_tnc))
                return false
            }

        }
        return true
    }

    override fun onClick(v: View?) {
        // Throws if the listener is called with a null view.
        when (v!!.id) {
            R.id.icExpandCountry, R.id.layoutSelectCountry -> binding.ccp.launchCountrySelectionDialog()
            R.id.btnSignup -> {
                if (checkSignUpValidation()) {
                    // Mobile number is optional; when given it must be 10 to 15 characters
                    val mobile = binding.etMobile.text.toString().trim()
                    // Length counts characters, not digits. An empty field passes, a 5-character
                    // entry fails and a 12-character entry passes.
                    if (mobile.isEmpty() || mobile.length in 10..15) {
                        // Throws if the session from the base class is null.
                        val session = session!!
                        viewModel.signUp(
                            binding.etUserName.text.toString(),
                            binding.etUserEmail.text.toString(),
                            binding.etUserPassword.text.toString(),
                            binding.ccp.selectedCountryCodeWithPlus.toString().trim(),
                            binding.etMobile.text.toString(),
                            session.deviceToken.toString(), Constants.DEVICE_TYPE
                        )
                    } else {
                        Utils.showErrorMessage(requireActivity(), getString(R.string.error_valid_phone))
                        binding.etMobile.requestFocus()
                    }
                }
            }

            R.id.tvCheckEnable -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.policies.example/privacy-policy-service-terms/")
                    )
                )
            }
            R.id.tvLogin -> navController.popBackStack()

        }
    }

    private fun observeViewModel() {
        // The observer is registered only once the fragment reaches the started state, and it is
        // bound to the activity's lifecycle rather than the fragment's.
        lifecycleScope.launchWhenStarted {
            viewModel.signUpObservable.observe(requireActivity()) { data ->
                when (data) {
                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(requireActivity(), data.exception)
                    }

                    is APIState.Loading -> {
                        showProgress()
                    }

                    is APIState.Success -> {
                        // The user is saved before the login flags are set. The host activity is
                        // finished after LandingActivity starts, so Back does not return to this
                        // screen.
                        val session = session!!
                        session.saveAuthorizedUser(data.data)
                        session.apply {
                            setLogin(true)
                            setSocialLogin(true)
                        }
                        startActivity(Intent(requireActivity(), LandingActivity::class.java))
                        requireActivity().finish()
                        hideProgress()
                    }
                }
            }
        }
    }

}
