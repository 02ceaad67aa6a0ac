/*
 * Runs the form for adding a family member or, when the arguments set "is_edit", editing one.
 * initView fills the fields from the arguments, asks the view model for the relation list and
 * wires the submit button. observer then reacts to the two view model streams. The relation result
 * fills the spinner, with a prompt entry at position 0. The submit result shows a message and pops
 * back. Either stream's token or user errors log the user out. The spinner listener keeps
 * mFamilyRelationId in step with the chosen relation, and the button reads that field before it
 * calls callAddFamilyMember.
 */
package com.app.familytable.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.app.familytable.R
import com.app.familytable.databinding.FragmentAddFamilyMemberBinding
import com.app.familytable.model.Data
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Utils.Companion.showErrorMessage
import com.app.familytable.utils.Utils.Companion.showSuccessMessage
import com.app.familytable.viewmodel.FamilyMemberViewmodel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The class extends the Hilt-generated Hilt_AddFamilyMemberFragment, which in turn extends the
 * BaseFragment named in the annotation, so injection happens before the view model is used.
 */
@AndroidEntryPoint(BaseFragment::class)
class AddFamilyMemberFragment : Hilt_AddFamilyMemberFragment<FragmentAddFamilyMemberBinding>() {
    /**
     * Spinner position to preselect in edit mode; it is one past the relation's list index because
     * position 0 is the prompt.
     */
    var selectedSpinPos = 0
    private val viewModel: FamilyMemberViewmodel by viewModels()
    /**
     * Kept parallel with mFamilyRelationTitleList, except that the title list has an extra prompt
     * at index 0, so title i + 1 belongs to relation i.
     */
    private val mFamilyRelationList = java.util.ArrayList<Data>()
    private val mFamilyRelationTitleList = java.util.ArrayList<String>()
    /**
     * Id of the chosen relation as text; empty means nothing is chosen, and the button then
     * refuses to submit.
     */
    var mFamilyRelationId = ""
    /**
     * Holds the member "id" argument in edit mode and stays empty when adding; it is passed
     * unchanged to callAddFamilyMember.
     */
    var isEdit = ""
    /**
     * Group id from the arguments, or empty when the key is absent; it is sent with every submit.
     */
    private var groupId = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_family_member
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentAddFamilyMemberBinding =
        FragmentAddFamilyMemberBinding::inflate

    /**
     * initView runs first and starts the relation request, and observer then subscribes to its
     * result.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observer()
    }

    private fun initView() {

        groupId = requireArguments().getString("group_id", "")

        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility =
            View.GONE
        // Edit mode prefills every field from the arguments, so the caller must supply id, name,
        // email, mobile, country_code, relation_id and relation_name.
        if (requireArguments().getBoolean("is_edit")) {
            isEdit = requireArguments().get("id").toString()
            binding.etUserName.setText(requireArguments().get("name").toString())
            binding.etUserEmail.setText(requireArguments().get("email").toString())
            binding.etMobile.setText(requireArguments().get("mobile").toString())
            val countryCode = requireArguments().get("country_code").toString()
            // The dial code arrives with a plus, for example "+44", which becomes "44" and then 44
            // for the picker; text that is not digits makes toInt throw.
            val phoneCode = countryCode.replace("+", "")
            binding.ccp.setCountryForPhoneCode(phoneCode.toInt())

            // This id is cleared again when the relation list arrives, and it is restored from the
            // list once the preselected spinner position reaches the listener.
            mFamilyRelationId =
                requireArguments().get("relation_id").toString()
            // Name, email and relation are locked when editing, so only the phone and country can
            // change.
            binding.etUserName.isEnabled = false
            binding.etUserEmail.isEnabled = false
            binding.spinRelation.isEnabled = false
            (requireActivity() as LandingActivity).headerControlView(
                getString(R.string.edit_family_member),
                true
            )
            binding.btnAdd.setText("Save Changes")
        } else {
            (requireActivity() as LandingActivity).headerControlView(
                getString(R.string.add_family_member),
                true
            )
        }

        // Both !! throw if there is no session or logged-in user; the token is sent as a Bearer
        // header value.
        val user = session!!.authorizedUser!!
        viewModel.callGetRelationList(
            "Bearer ${user.token}"
        )

        // region country
        binding.layoutSelectCountry.setOnClickListener {
            // The whole row and the expand icon both open the same country picker.
            binding.ccp.launchCountrySelectionDialog()
        }

        binding.icExpandCountry.setOnClickListener {
            binding.ccp.launchCountrySelectionDialog()
        }
        // endregion country

        binding.btnAdd.setOnClickListener {
            // checkValidation covers only name and email; the phone and relation are checked in
            // the branches below.
            if (checkValidation()) {

                //region phone number check
                if (!TextUtils.isEmpty(binding.etMobile.text.toString().trim())) {

                    // A trimmed length from 10 to 15 inclusive passes, so a 9-digit entry is
                    // rejected and a 12-digit one is accepted.
                    if (binding.etMobile.text.toString()
                            .trim().length >= 10 && binding.etMobile.text.toString()
                            .trim().length <= 15
                    ) {

                        // region family relation error check
                        if (TextUtils.isEmpty(mFamilyRelationId)) {
                            showErrorMessage(
                                requireActivity(),
                                getString(R.string.member_error_relation)
                            )
                            return@setOnClickListener
                        } else {
                            val user = session!!.authorizedUser!!
                            // The same call serves add and edit, and a non-empty isEdit marks an
                            // edit; the country code goes with its plus, for example "+44".
                            viewModel.callAddFamilyMember(
                                "Bearer ${user.token}",
                                binding.etUserName.text.toString().trim(),
                                binding.etUserEmail.text.toString().trim(),
                                binding.ccp.selectedCountryCodeWithPlus.toString()
                                    .trim(),
                                binding.etMobile.text.toString().trim(),
                                mFamilyRelationId,
                                isEdit,
                                groupId
                            )
                        }
                        // endregion family relation error check
                    } else {
                        showErrorMessage(
                            requireActivity(),
                            getString(R.string.error_valid_phone)
                        )
                        // Focus moves to the phone field so the user can correct it at once.
                        binding.etMobile.requestFocus()
                        return@setOnClickListener
                    }
                }else{


                    // region family relation error check
                    if (TextUtils.isEmpty(mFamilyRelationId)) {
                        showErrorMessage(
                            requireActivity(),
                            getString(R.string.member_error_relation)
                        )
                        return@setOnClickListener
                    } else {
                        val user = session!!.authorizedUser!!
                        // Sends an empty mobile number but still includes the picker's country
                        // code.
                        viewModel.callAddFamilyMember(
                            "Bearer ${user.token}",
                            binding.etUserName.text.toString().trim(),
                            binding.etUserEmail.text.toString().trim(),
                            binding.ccp.selectedCountryCodeWithPlus.toString()
                                .trim(),
                            binding.etMobile.text.toString().trim(),
                            mFamilyRelationId,
                            isEdit,
                            groupId
                        )
                    }
                    // endregion family relation error check

                }

                //endregion phone number check
            }
        }
    }

    private fun observer() {

        // region Relation list
        lifecycleScope.launchWhenStarted {
            // observe is tied to the view lifecycle, so its callbacks stop when the view is
            // destroyed.
            viewModel.relationListObservable.observe(viewLifecycleOwner) { it ->
                when (it) {
                    is APIState.Loading -> {
                        showProgress()
                    }

                    is APIState.Success -> {
                        hideProgress()

                        // Every success resets the lists and the selection, so a repeated delivery
                        // rebuilds the spinner and adds no duplicate entries.
                        selectedSpinPos = 0

                        mFamilyRelationList.clear()
                        mFamilyRelationTitleList.clear()
                        mFamilyRelationId = ""
                        mFamilyRelationList.addAll(it.data.data)

                        // The relation error text serves as the prompt entry at position 0.
                        mFamilyRelationTitleList.add(
                            getString(R.string.member_error_relation)
                        )
                        for (i in mFamilyRelationList.indices) {
                            if (requireArguments().getBoolean("is_edit")) {
                                // The edit match is by relation name: a match at list index 2
                                // gives selectedSpinPos 3. With no match the prompt stays
                                // selected.
                                if (requireArguments().get("relation_name") == mFamilyRelationList[i].name
                                ) {
                                    selectedSpinPos = i + 1
                                }
                            }

                            mFamilyRelationTitleList.add(mFamilyRelationList[i].name)
                        }

                        // Both the closed spinner and its dropdown rows use the spinner_text
                        // layout.
                        val adapter: ArrayAdapter<*> = ArrayAdapter<Any?>(
                            requireActivity(), R.layout.spinner_text,
                            mFamilyRelationTitleList as List<Any?>
                        )

                        adapter.setDropDownViewResource(R.layout.spinner_text)
                        binding.spinRelation.setAdapter(adapter)

                        // Only edit mode preselects; when adding, the spinner stays on the prompt.
                        if (requireArguments().getBoolean("is_edit")) {
                            binding.spinRelation.setSelection(selectedSpinPos)
                        }

                        // The listener is attached after setSelection, and it also receives the
                        // spinner's own selection report, which refills mFamilyRelationId.
                        binding.spinRelation.onItemSelectedListener =
                            object : OnItemSelectedListener {
                                override fun onItemSelected(
                                    parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long
                                ) {
                                    // Position 3 maps to mFamilyRelationList[2].id, and position 0
                                    // clears the id.
                                    mFamilyRelationId =
                                        if (position == 0) "" else mFamilyRelationList[position - 1].id.toString()
                                }

                                override fun onNothingSelected(parent: AdapterView<*>?) {}
                            }

                    }

                    is APIState.Error -> {
                        hideProgress()
                        showErrorMessage(
                            requireActivity(),
                            it.exception
                        )

                        // These exact server messages, plus "User not found" in any case, end the
                        // session through logoutUser in LandingActivity.
                        if (it.exception == "Token is Invalid." || it.exception == "Token has expired" || it.exception == "Token is Expired." || it.exception == "Authorization Token not found." || it.exception == "The token has been blacklisted" || it.exception.equals(
                                "User not found",
                                true
                            )
                        ) {
                            (activity as LandingActivity).logoutUser()
                        }

                    }
                }
            }
        }
        // endregion Relation list

        //region Add Family Member
        lifecycleScope.launchWhenStarted {
            // Reports the result of the add or save request sent by the button.
            viewModel.addFamilyMemberObservable.observe(viewLifecycleOwner) {

                when (it) {
                    is APIState.Loading -> {
                        showProgress()
                    }

                    is APIState.Success -> {

                        // The success text depends on the mode: the edit path confirms an update,
                        // and the add path confirms that a request was sent.
                        if (requireArguments().getBoolean("is_edit")) {
                            showSuccessMessage(
                                requireActivity(),
                                "Family member updated successfully"
                            )
                        } else {
                            showSuccessMessage(
                                requireActivity(),
                                "Member request send successfully"
                            )
                        }

                        // Returns to the previous screen after a success, before the progress view
                        // is hidden.
                        navController.popBackStack()

                        hideProgress()
                    }

                    is APIState.Error -> {
                        hideProgress()
                        showErrorMessage(
                            requireActivity(),
                            it.exception
                        )

                        // The same logout rule as for the relation list.
                        if (it.exception == "Token is Invalid." || it.exception == "Token has expired" || it.exception == "Token is Expired." || it.exception == "Authorization Token not found." || it.exception == "The token has been blacklisted" || it.exception.equals(
                                "User not found",
                                true
                            )
                        ) {
                            (activity as LandingActivity).logoutUser()
                        }

                    }
                }
            }
        }
        //endregion Add Family Member
    }

    /**
     * Checks run in order (empty name, empty email, then email format) and stop at the first
     * failure. Each failure shows its message, focuses the field and returns false.
     */
    private fun checkValidation(): Boolean {
        return when {
            TextUtils.isEmpty(binding.etUserName.text.toString().trim()) -> {
                showErrorMessage(
                    requireActivity(),
                    getString(R.string.error_family_member_name)
                )
                binding.etUserName.requestFocus()
                false
            }


            TextUtils.isEmpty(binding.etUserEmail.text.toString().trim()) -> {
                showErrorMessage(
                    requireActivity(),
                    getString(R.string.error_family_member_email)
                )
                binding.etUserEmail.requestFocus()
                false
            }

            // The email format check runs only once the email is known to be non-empty.
            !isValidEmail(binding.etUserEmail.text.toString().trim()) -> {
                showErrorMessage(
                    requireActivity(),
                    getString(R.string.member_error_valid_email)
                )
                binding.etUserEmail.requestFocus()
                false
            }

            else -> true
        }
    }
}
