/*
 * Drives the forgot-password screen: the toolbar's back icon pops the screen, and the send button
 * validates the typed e-mail and hands the trimmed address to ForgotPasswordViewModel. The
 * fragment then follows the request through the view model's LiveData. It shows progress on
 * Loading and hides it on Success or Error, and it pops back only after Success. initView must run
 * before any click can reach onClick, and the observer is tied to the view's lifecycle, so a
 * recreated view registers a fresh one.
 */
package com.app.familytable.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.app.familytable.R
import com.app.familytable.databinding.FragmentForgotPasswordBinding
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Utils
import com.app.familytable.viewmodel.ForgotPasswordViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Asks the server to send a temporary password to an e-mail address, shows the server's answer
 * and, once it is sent, goes back to login.
 */
@AndroidEntryPoint(BaseFragment::class)
class ForgotPasswordFragment : Hilt_ForgotPasswordFragment<FragmentForgotPasswordBinding>(),
    View.OnClickListener {

    /**
     * viewModels() scopes this to the fragment, so the request state survives view recreation and
     * is dropped once the screen leaves the back stack.
     */
    private val viewModel: ForgotPasswordViewModel by viewModels()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentForgotPasswordBinding =
        FragmentForgotPasswordBinding::inflate

    override fun getLayoutId(): Int =
        R.layout.fragment_forgot_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    /**
     * Shows only the back icon in the shared toolbar and routes both it and the send button to
     * this fragment's onClick.
     */
    private fun initView() {
        binding.toolbarApp.tvTitle.text = getString(R.string.signin_forgot_title)
        binding.toolbarApp.ivLeft.visibility = View.VISIBLE
        binding.toolbarApp.ivSideMenu.visibility = View.GONE
        binding.toolbarApp.relativeNotification.visibility = View.GONE
        binding.toolbarApp.ivLeft.setOnClickListener(this)
        binding.btnSend.setOnClickListener(this)
    }

    /** Empty e-mail, then e-mail format; the first failure shows its message. */
    private fun checkValidation(): Boolean {
        // The text is trimmed before both checks, so a field holding only spaces counts as empty;
        // requestFocus puts the cursor back in the failing field.
        return if (TextUtils.isEmpty(binding.etUserEmail.text.toString().trim())) {
            Utils.showErrorMessage(requireActivity(), getString(R.string.error_email))
            binding.etUserEmail.requestFocus()
            false
        } else if (!isValidEmail(binding.etUserEmail.text.toString().trim())) {
            Utils.showErrorMessage(requireActivity(), getString(R.string.error_valid_email))
            binding.etUserEmail.requestFocus()
            false
        } else {
            true
        }
    }

    override fun onClick(v: View?) {
        // Only the back icon and the send button get this listener; any other id falls through the
        // when and does nothing.
        when (v!!.id) {
            R.id.ivLeft -> navController.popBackStack()
            R.id.btnSend -> {
                if (checkValidation()) {
                    viewModel.callForgotPassword(binding.etUserEmail.text.toString().trim())
                }
            }
        }
    }

    private fun observeViewModel() {
        // launchWhenStarted delays registering the observer until the fragment is started. observe
        // with viewLifecycleOwner then delivers only while the view is active and detaches when
        // the view is destroyed; a new observer first receives the latest value already posted.
        lifecycleScope.launchWhenStarted {
            viewModel.forgotPasswordObservable.observe(viewLifecycleOwner) {
                when (it) {
                    is APIState.Loading -> {
                        showProgress()
                    }
                    is APIState.Success -> {
                        hideProgress()
                        // Concatenating with an empty string always yields a String, whatever type
                        // message has.
                        Utils.showSuccessMessage(requireActivity(), "" + it.data.message)
                        navController.popBackStack()
                    }
                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(requireActivity(), it.exception)
                    }
                }
            }
        }
    }
}
