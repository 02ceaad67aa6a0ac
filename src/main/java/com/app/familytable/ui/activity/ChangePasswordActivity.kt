/*
 * Lets a signed-in user change their password. A button click runs checkValidation; if the checks
 * pass, the view model is called with a bearer token from the session and the three field texts.
 * The LiveData observer shows the progress dialog while loading, then closes the screen on success
 * or shows the error. onCreate must set up the binding, the session and the dialog before
 * observeViewModel registers the observer.
 */
package com.app.familytable.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.app.familytable.R
import com.app.familytable.databinding.ActivityChangePasswordBinding
import com.app.familytable.network.SessionManager
import com.app.familytable.ui.fragment.isValidPassword
import com.app.familytable.utils.APIState
import com.app.familytable.utils.CommonUtils
import com.app.familytable.utils.Utils
import com.app.familytable.viewmodel.ChangePasswordViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Started from Settings for e-mail accounts: checks the current, new and confirmed password, asks
 * the server to change it and closes on success.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ChangePasswordActivity : Hilt_ChangePasswordActivity(), View.OnClickListener {

    /**
     * Set in onCreate before any other use; lateinit throws if it is read earlier.
     */
    lateinit var binding: ActivityChangePasswordBinding
    /**
     * Created in onCreate; the click handler reads its authorized user with !!, which throws when
     * no user is stored.
     */
    var session: SessionManager? = null
    private var progressDialog: Dialog? = null
    /**
     * Scoped to this activity, so a pending change survives rotation and the new observer receives
     * its latest state.
     */
    private val viewModel: ChangePasswordViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        session = SessionManager(this)
        progressDialog = CommonUtils.showLoadingDialog(this)
        binding.btnChangePassword.setOnClickListener(this)
        observeViewModel()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnChangePassword -> {
                if (checkValidation()) {
                    // The token is sent as "Bearer " plus the stored token. The field texts are
                    // passed untrimmed, although validation compared trimmed text.
                    viewModel.callChangePassword(
                        "Bearer " + session!!.authorizedUser!!.token,
                        binding.etCurrentPassword.text.toString(),
                        binding.etNewPassword.text.toString(),
                        binding.etConfirmPassword.text.toString()
                    )
                }
            }
        }
    }

    /**
     * The same checks as the sign-up form: a current password, a new one that follows the
     * password rule, and a confirmation equal to it.
     */
    private fun checkValidation(): Boolean {
        // Checks run top to bottom and stop at the first failure, which shows one message and
        // focuses that field. With an empty current password and mismatched new ones, only the
        // current-password error appears.
        when {
            binding.etCurrentPassword.text.toString().trim().isEmpty() -> {
                Utils.showErrorMessage(this, getString(R.string.error_password))
                binding.etCurrentPassword.requestFocus()
                return false
            }

            // Trimming makes a new password made only of spaces count as empty.
            binding.etNewPassword.text.toString().trim().isEmpty() -> {
                Utils.showErrorMessage(this, getString(R.string.error_password))
                binding.etNewPassword.requestFocus()
                return false
            }

            !binding.etNewPassword.text.toString().trim().isValidPassword() -> {
                Utils.showErrorMessage(this, getString(R.string.error_valid_password))
                binding.etNewPassword.requestFocus()
                return false
            }

            // Runs only after the new password passes isValidPassword, so a mismatch is the last
            // rule checked.
            binding.etNewPassword.text.toString().trim() != binding.etConfirmPassword.text.toString().trim() -> {
                Utils.showErrorMessage(this, getString(R.string.error_password_match))
                binding.etConfirmPassword.requestFocus()
                return false
            }
        }
        return true
    }

    private fun observeViewModel() {
        // Bound to this activity's lifecycle, so results arrive only while the activity is
        // started.
        viewModel.changePasswordObservable.observe(this) {
            when (it) {
                is APIState.Loading -> showProgress()
                is APIState.Success -> {
                    hideProgress()
                    Utils.showSuccessMessage(this, it.data.message)
                    // Closes the screen only after the success message is shown.
                    finish()
                }
                is APIState.Error -> {
                    hideProgress()
                    Utils.showErrorMessage(this, it.exception)
                }
            }
        }
    }

    private fun showProgress() {
        // Checks isShowing so that repeated Loading states do not show the dialog twice.
        if (progressDialog != null && !progressDialog!!.isShowing) progressDialog!!.show()
    }

    private fun hideProgress() {
        // Dismisses only a dialog that is showing, so an Error or Success without a prior Loading
        // does nothing here.
        if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
    }
}
