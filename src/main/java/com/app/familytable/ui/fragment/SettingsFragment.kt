/*
 * Shows the signed-in user's settings: it reads the stored session to set the notification switch
 * and decide whether the change-password card appears. Switch changes and confirmed account
 * deletions go through SettingViewModel, and the fragment reacts to the Loading, Success and Error
 * states each request emits. A toggle records "1" or "0" in is_on. A successful notification call
 * writes that value into loginModel and saves it back to the session. initView must run before
 * observeViewModel, because the notification success handler relies on loginModel, which initView
 * assigns.
 */
package com.app.familytable.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.app.familytable.R
import com.app.familytable.databinding.FragmentSettingsBinding
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.ui.activity.ChangePasswordActivity
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Utils.Companion.showDialogMessages
import com.app.familytable.utils.Utils.Companion.showErrorMessage
import com.app.familytable.utils.Utils.Companion.showSuccessMessage
import com.app.familytable.viewmodel.SettingViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class SettingsFragment : Hilt_SettingsFragment<FragmentSettingsBinding>(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    private var TAG = "SettingsFragment"
    var loginModel: AuthenticationModel? = null
    /**
     * Holds the value last sent for notifications. The success handler parses it with toInt, so it
     * must stay numeric.
     */
    var is_on = "0"
    private val viewModel by viewModels<SettingViewModel>()
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSettingsBinding =
        FragmentSettingsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }


    private fun initView() {
        // Force-unwraps both the session and its user, so this throws when nobody is signed in.
        // This field is the copy that gets updated and re-saved after a notification change
        // succeeds.
        loginModel = getSession()!!.authorizedUser!!
        (requireActivity() as LandingActivity).headerControlView(
            getString(R.string.settings),
            false
        )
        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility=View.GONE
        if (loginModel!!.data.notification == 1) {
            // The listener is detached while the saved state is applied so that setting isChecked
            // does not run onCheckedChanged and send a request. For example, notification == 1
            // checks the switch without any API call, and the listener is then attached again.
            binding.switchNotification.setOnCheckedChangeListener(null)
            binding.switchNotification.isChecked = true
            binding.switchNotification.setOnCheckedChangeListener(this)
        } else {
            binding.switchNotification.setOnCheckedChangeListener(null)
            binding.switchNotification.isChecked = false
            binding.switchNotification.setOnCheckedChangeListener(this)
        }
        // Password change is offered only to accounts without a Google or Facebook login
        val loginModel: AuthenticationModel? = getSession()!!.authorizedUser
        // The card shows only when both ids have length 0. If the user or its data is null, the
        // safe-call chain yields null, the comparison is false and the card is hidden.
        if (loginModel?.data?.google_id?.length == 0 && loginModel.data.facebook_id.length == 0) {
            binding.cardChangePass.visibility = View.VISIBLE
        } else {
            binding.cardChangePass.visibility = View.GONE
        }
        binding.cardChangePass.setOnClickListener {
            (activity).let {
                val intent = Intent()
                intent.setClass(requireContext(), ChangePasswordActivity::class.java)
                startActivity(intent)
            }
        }
            binding.cardDeleteAccount.setOnClickListener {
                showDeleteAccountConformation()
            }

    }

    private fun showDeleteAccountConformation() {
        showDialogMessages(
            requireActivity(),
            getString(R.string.delete_account_msg),
            getString(R.string.app_name),
            getString(R.string.yes),
            getString(R.string.no),
            { view: View? ->
                if (view!!.id == R.id.txt_positive) {
                    // Runs only when the positive button is tapped. The token gets the "Bearer "
                    // prefix and the user id is sent as a string.
                    viewModel.callDeleteAccount(
                       "Bearer " + getSession()!!.authorizedUser!!.token,
                        getSession()!!.authorizedUser!!.data.id.toString()
                    )
                }
            },
            showBothButton = true,
            setCanceledOnTouchOutside = false,
            setCancelable = false,
            isShowRedColor = false
        )
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cardChangePass -> {
                val intent = Intent()
                intent.setClass(requireContext(), ChangePasswordActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_settings
    }

    /**
     * Every user toggle sends a request. The stored session keeps its old notification value until
     * the Success state arrives.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            is_on = "1"
        } else {
            is_on = "0"
        }
        viewModel.callSettingNotification("Bearer " + getSession()!!.authorizedUser!!.token, is_on)

    }

    private fun observeViewModel() {
        // launchWhenStarted delays registering the observer until the fragment reaches STARTED.
        lifecycleScope.launchWhenStarted {
            // The view is the lifecycle owner, so this observer lives as long as the fragment's
            // view, not the activity.
            viewModel.settingObservable.observe(viewLifecycleOwner) {
                when (it) {
                    is APIState.Loading -> {
                        showProgress()
                    }
                    is APIState.Success<*> -> {
                        try {
                            // Copies is_on into the user model, for example "1" becomes 1, and
                            // persists it. Any exception is only printed, so hideProgress below
                            // still runs.
                            loginModel!!.data.notification =
                                is_on.toInt()
                            getSession()!!.saveAuthorizedUser(loginModel)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        hideProgress()
                        // Nulls settingData after a result is handled. A null reaching this
                        // observer falls into the empty else branch.
                        viewModel.settingData.value = null
                    }
                    is APIState.Error -> {
                        hideProgress()
                        showErrorMessage(
                            requireActivity(),
                            it.exception
                        )
                        viewModel.settingData.value = null
                    }
                    else -> {}
                }
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.deleteAccountObservable.observe(viewLifecycleOwner) {
                when (it) {
                    is APIState.Loading -> {
                        showProgress()
                    }
                    is APIState.Success<*> -> {
                        // On a successful deletion, a fixed message is shown and then the host,
                        // which is cast to LandingActivity, logs the user out.
                        showSuccessMessage(
                            requireActivity(),
                            "Account Deleted Successfully"
                        )
                        hideProgress()
                        (activity as LandingActivity).logoutUser()
                    }
                    is APIState.Error -> {
                        hideProgress()
                        showErrorMessage(
                            requireActivity(),
                            it.exception
                        )
                        viewModel.settingData.value = null
                    }
                    else -> {}
                }
            }
        }

    }
}
