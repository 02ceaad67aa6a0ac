/*
 * Shows the members of one group in a searchable list, with actions to edit, delete or message a
 * member, add a new member, and delete or leave the group. initView reads the group id and
 * signed-in user, builds the adapter and wires the search field and toolbar. It then asks the view
 * model for the members; observer handles the replies from the view model's four streams. A
 * successful member fetch refills searchMemberList, works out from the first is_host member
 * whether the user is the host, switches the toolbar between delete and leave, and renders through
 * filterList, which builds a new adapter over a filtered copy. Every error branch shows the
 * message and logs the user out when it names a token or user problem.
 */
package com.app.familytable.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.app.familytable.R
import com.app.familytable.databinding.FragmentFamilyMemberBinding
import com.app.familytable.interface_.onItemViewClickListener
import com.app.familytable.interface_.onItemViewControlClickListener
import com.app.familytable.model.Member
import com.app.familytable.ui.activity.ChatHistoryActivity
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.adapter.SearchMemberAdapter
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Utils
import com.app.familytable.viewmodel.FamilyMemberViewmodel
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * Hilt's explicit-base form: the class extends Hilt_FamilyMemberFragment, which Hilt builds as a
 * subclass of BaseFragment and which injects fields when the fragment attaches.
 */
@AndroidEntryPoint(BaseFragment::class)
class FamilyMemberFragment : Hilt_FamilyMemberFragment<FragmentFamilyMemberBinding>() {

    /**
     * Scoped to this fragment; the member-list, delete-member, delete-group and leave-group
     * streams observed in observer all come from it.
     */
    private val viewModel: FamilyMemberViewmodel by viewModels()
    /**
     * Assigned first in initView and replaced on every filterList call, so the row handlers read
     * the current instance's list rather than the field searchMemberList.
     */
    private lateinit var mSearchMemberAdapter: SearchMemberAdapter
    /**
     * Full member list from the last successful fetch; filterList only reads it, and the Success
     * branch clears and refills it in place.
     */
    private val searchMemberList = ArrayList<Member>()
    /**
     * Read from the arguments in initView and used for the fetch, the add-member navigation and
     * the delete and leave group calls.
     */
    private var groupId = ""
    /**
     * Signed-in user's id, handed to each adapter this fragment builds.
     */
    private var loggedInUser = 0

    /**
     * Becomes true only after a member-list success in which the first is_host member's member_id
     * equals the signed-in user's id. Before the first success it is false, so a delete-group tap
     * does nothing and a leave-group tap opens its dialog.
     */
    private var isHost = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_family_member
    }

    /**
     * Hands the base class the view binding's inflate function, which takes the inflater, the
     * parent and the attach-to-parent flag.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentFamilyMemberBinding {
        return FragmentFamilyMemberBinding::inflate
    }

    /**
     * initView must run before observer, because the Success handler calls mSearchMemberAdapter, a
     * lateinit field that initView assigns first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observer()
    }

    val mOnItemViewControlClickListener: onItemViewControlClickListener = object :
        onItemViewControlClickListener {
        // Sends the tapped row's details to the add/edit screen with is_edit true; unlike the add
        // button, it passes no group_id. Numeric ids go as strings through "" + value.
        override fun onItemViewEdit(view: View, position: Int) {
            // The position is the row's in the list shown (the filtered one while searching).
            val searchMemberList = mSearchMemberAdapter.searchMemberList
            val bundle = Bundle()
            bundle.putString("id", "" + searchMemberList[position].id)
            bundle.putString("name", searchMemberList[position].name)
            bundle.putString("email", searchMemberList[position].member_email)
            bundle.putString("country_code", searchMemberList[position].country_code)
            bundle.putString("mobile", searchMemberList[position].phone)
            bundle.putString("relation_id", "" + searchMemberList[position].relation.id)
            bundle.putString("relation_name", searchMemberList[position].relation.name)
            bundle.putBoolean("is_edit", true)
            navController.navigate(R.id.action_familyMemberFragment_to_addFamilyMemberFragment, bundle)
        }

        // Nothing is deleted here; the id reaches the view model only after the confirmation
        // dialog's positive button.
        override fun onItemViewDelete(view: View, id: Int) {
            showConformationDialog(id)
        }
    }

    val mOnMessageClickListener: onItemViewClickListener = object :
        onItemViewClickListener {
        // Opens the chat screen with the member's member_id as userId, not the row's id that edit
        // and delete use.
        override fun onItemViewClick(view: View, position: Int) {
            val searchMemberList = mSearchMemberAdapter.searchMemberList // the list shown
            startActivity(
                Intent(requireActivity(), ChatHistoryActivity::class.java)
                    .putExtra("userId", "" + searchMemberList[position].member_id)
                    .putExtra("name", searchMemberList[position].name)
                    .putExtra("image", "")
            )
        }
    }

    private fun initView() {
        // The !! calls throw when there is no session or authorized user, so this screen needs a
        // signed-in user.
        loggedInUser = (session!!.authorizedUser!!.data.id)
        // requireArguments throws if the fragment was opened without arguments; a missing key
        // falls back to the default.
        groupId = requireArguments().getString("group_id", "")
        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility = View.GONE

        // On the first run no watcher is attached yet, so this does not filter. When initView runs
        // again after a delete, the watcher added by the earlier run fires filterList("").
        binding.etSearch.setText("")

        (requireActivity() as LandingActivity).headerControlView(
            requireArguments().getString("group_name", ""), true
        )

        // The first adapter is built over searchMemberList itself, so the Success branch's clear
        // and addAll change this list in place until filterList swaps in a new adapter.
        mSearchMemberAdapter = SearchMemberAdapter(
            requireActivity(), searchMemberList, mOnItemViewControlClickListener, mOnMessageClickListener, loggedInUser)
        binding.rvSearchMember.adapter = mSearchMemberAdapter

        // The add flow sends is_edit false together with the group id.
        binding.addFamilyMember.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("is_edit", false)
            bundle.putString("group_id", groupId)
            navController.navigate(R.id.action_familyMemberFragment_to_addFamilyMemberFragment, bundle)
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each edit refilters, and the close icon is shown at the end only while the text is
            // non-empty; the touch handler below measures that icon's width.
            override fun afterTextChanged(s: Editable?) {
                filterList(s.toString())

                if (s.toString().isNotEmpty()) {
                    binding.etSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0)
                } else {
                    binding.etSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })

        // A tap on the clear icon at the right end of the search field resets the search
        binding.etSearch.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                try {
                    // A touch hits the icon when its rawX lies within the icon's width of the
                    // field's right edge. For example, right 1000 and a 48 px icon give a hit for
                    // rawX ≥ 952. With no end icon set, slot 2 is null, the call throws, the empty
                    // catch absorbs it and the touch falls through to false.
                    if (event.rawX >= (binding.etSearch.right - binding.etSearch.compoundDrawables.get(2).getBounds().width())) {
                        val s: String = binding.etSearch.toString()
                        if (s.isEmpty()) {
                            binding.etSearch.requestFocus()
                        } else {
                            // Resets text, icon, focus, list and keyboard together; returning true
                            // below consumes the touch so the field does not also handle it.
                            binding.etSearch.setText("")
                            binding.etSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            binding.etSearch.clearFocus()
                            filterList("")
                            Utils.hideKeyboard(requireActivity())
                        }
                        return@setOnTouchListener true
                    }
                } catch (e: Exception) {
                }
            }
            // Returning false leaves every other touch to the EditText's normal handling.
            false
        }

        (requireActivity() as LandingActivity).binding.toolbarApp.imgDeleteGroup.setOnClickListener {
            // These toolbar views belong to the activity, so their listeners are set again each
            // time initView runs. isHost decides which of the two dialogs a tap can open.
            if (isHost)
                deleteGroupConformationDialog(groupId)
        }

        (requireActivity() as LandingActivity).binding.toolbarApp.tvLeaveGroup.setOnClickListener {
            if (!isHost)
                leaveGroupConformationDialog(groupId)
        }

        Log.d("Group Id", "initView: " + groupId)
        // The member list comes back through memberListObservable; the token is sent with the
        // "Bearer " prefix.
        viewModel.getMemberByGroup("Bearer " + session!!.authorizedUser!!.token, groupId)
    }

    /**
     * Matches the search text against the relation name only, ignoring case under the default
     * locale, and never changes searchMemberList.
     */
    private fun filterList(searchText: String) {
        // creating a new array list to filter our data.
        val filteredList = ArrayList<Member>()

        // Emptiness is tested on the trimmed text, so blank input keeps every member, but matching
        // uses the untrimmed text. For example, "FA" matches relation "Father", while " fa" does
        // not, and a member with an empty relation matches no non-blank text.
        if (searchText.trim().isNotEmpty()) {
            this.searchMemberList.forEach { item ->
                val relationship = if (!TextUtils.isEmpty(item.relation.name)) item.relation.name else ""
                // checking if the relation name contains the search text.
                if (relationship.lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault()))) {
                    // if the item is matched we are adding it to filtered list.
                    filteredList.add(item)
                }
            }
        } else {
            this.searchMemberList.forEach { item ->
                filteredList.add(item)
            }
        }

        // A new adapter replaces the old one rather than updating it; the row handlers then read
        // this instance's filtered list.
        mSearchMemberAdapter = SearchMemberAdapter(
            requireActivity(), filteredList, mOnItemViewControlClickListener, mOnMessageClickListener, loggedInUser)

        // The new instance gets the host flag again from the first is_host member; if no member is
        // host, no flag is set on it.
        val hosts = this.searchMemberList.filter { it.is_host }

        if (hosts.isNotEmpty()) mSearchMemberAdapter.isHost(session!!.authorizedUser!!.data.id == hosts[0].member_id)

        binding.rvSearchMember.adapter = mSearchMemberAdapter
        mSearchMemberAdapter.notifyDataSetChanged()
        // An empty filtered result hides the list and shows the no-data layout.
        setListVisibility(filteredList)
    }

    private fun observer() {

        // Observers are registered only once the fragment reaches STARTED, and live as long as its
        // view, so a return from the back stack does not add a second set.
        lifecycleScope.launchWhenStarted {
            // Loading shows progress, and both Success and Error hide it.
            viewModel.memberListObservable.observe(viewLifecycleOwner, Observer { apiState ->
                when (apiState) {
                    is APIState.Loading -> {
                        showProgress()
                    }
                    is APIState.Success -> {
                        // Clearing and refilling keeps the same list object, which the first
                        // adapter still references.
                        searchMemberList.clear()
                        searchMemberList.addAll(apiState.data.data.members)

                        // Only the first is_host member counts, compared by member_id against the
                        // signed-in user's id.
                        val hosts = searchMemberList.filter { it.is_host }

                        // If no member has is_host, isHost and both toolbar controls keep their
                        // previous state.
                        if (hosts.isNotEmpty()) {
                            isHost = session!!.authorizedUser!!.data.id == hosts[0].member_id
                            mSearchMemberAdapter.isHost(session!!.authorizedUser!!.data.id == hosts[0].member_id)
                            (requireActivity() as LandingActivity).binding.toolbarApp.imgDeleteGroup.visibility = if (session!!.authorizedUser!!.data.id == hosts[0].member_id) View.VISIBLE else View.GONE
                            (requireActivity() as LandingActivity).binding.toolbarApp.tvLeaveGroup.visibility = if (session!!.authorizedUser!!.data.id == hosts[0].member_id) View.GONE else View.VISIBLE
                        }


                        // Shown through the current search text, which the view may have restored.
                        filterList(binding.etSearch.text.toString())
                        hideProgress()
                    }
                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(requireActivity(), apiState.exception)
                        // Logs out on these messages. Every comparison is exact except "User not
                        // found", which ignores case.
                        if (apiState.exception == "Token is Invalid." || apiState.exception == "Token has expired" || apiState.exception == "Token is Expired." || apiState.exception.equals(
                                "Authorization Token not found."
                            ) || apiState.exception == "The token has been blacklisted"
                            || apiState.exception.equals("User not found", true)
                        ) {
                            (activity as LandingActivity).logoutUser()
                        }
                    }
                }
            });
        }

        lifecycleScope.launchWhenStarted {
            viewModel.deleteFamilyMemberObservable.observe(
                viewLifecycleOwner,
                Observer { apiState ->
                    when (apiState) {
                        is APIState.Loading -> {
                            showProgress()
                        }
                        is APIState.Success -> {
                            hideProgress()
                            Utils.showSuccessMessage(
                                requireActivity(),
                                apiState.data.data
                            )
                            // Clears the search first; initView then rebuilds the screen and
                            // fetches the members again, so the deleted row is gone once the new
                            // list arrives.
                            binding.etSearch.setText("")

                            initView()

                        }
                        is APIState.Error -> {
                            hideProgress()
                            Utils.showErrorMessage(requireActivity(), apiState.exception)
                            if (apiState.exception == "Token is Invalid." || apiState.exception == "Token has expired" || apiState.exception == "Token is Expired." || apiState.exception.equals(
                                    "Authorization Token not found."
                                ) || apiState.exception == "The token has been blacklisted"
                                || apiState.exception.equals("User not found", true)
                            ) {
                                (activity as LandingActivity).logoutUser()
                            }
                        }
                    }
                });
        }

        lifecycleScope.launchWhenStarted {
            viewModel.deleteGroupDataObservable.observe(
                viewLifecycleOwner,
                Observer { apiState ->
                    when (apiState) {
                        is APIState.Loading -> {
                            showProgress()
                        }
                        is APIState.Success<*> -> {
                            hideProgress()
                            Utils.showSuccessMessage(
                                requireActivity(),
                                "Group deleted successfully"
                            )
                            // The group no longer exists, so the screen leaves by popping the back
                            // stack; the leave branch below does the same.
                            navController.popBackStack()
                        }
                        is APIState.Error -> {
                            hideProgress()
                            Utils.showErrorMessage(requireActivity(), apiState.exception)
                            if (apiState.exception == "Token is Invalid." || apiState.exception == "Token has expired" || apiState.exception == "Token is Expired." || apiState.exception.equals(
                                    "Authorization Token not found."
                                ) || apiState.exception == "The token has been blacklisted"
                                || apiState.exception.equals("User not found", true)
                            ) {
                                (activity as LandingActivity).logoutUser()
                            }
                        }
                    }
                });
        }

        lifecycleScope.launchWhenStarted {
            viewModel.leaveGroupDataObservable.observe(
                viewLifecycleOwner,
                Observer { apiState ->
                    when (apiState) {
                        is APIState.Loading -> {
                            showProgress()
                        }
                        is APIState.Success<*> -> {
                            hideProgress()
                            Utils.showSuccessMessage(
                                requireActivity(),
                                "You left this group successfully"
                            )
                            navController.popBackStack()
                        }
                        is APIState.Error -> {
                            hideProgress()
                            Utils.showErrorMessage(requireActivity(), apiState.exception)
                            if (apiState.exception == "Token is Invalid." || apiState.exception == "Token has expired" || apiState.exception == "Token is Expired." || apiState.exception.equals(
                                    "Authorization Token not found."
                                ) || apiState.exception == "The token has been blacklisted"
                                || apiState.exception.equals("User not found", true)
                            ) {
                                (activity as LandingActivity).logoutUser()
                            }
                        }
                    }
                });
        }
    }

    /**
     * The delete call runs only when the tapped dialog view is txt_positive; any other button just
     * closes the dialog. The member id is sent as a string.
     */
    private fun showConformationDialog(id: Int) {
        Utils.showDialogMessages(
            requireActivity(),
            "${getString(R.string.delete_media_msg)}",
            "${getString(R.string.app_name)}",
            "" + getString(R.string.yes),
            "" + getString(R.string.no),
            { v: View ->
                if (v.id == R.id.txt_positive) {
                    viewModel.callDeleteFamilyMember(
                        "Bearer " + session!!.authorizedUser!!.token,
                        "" + id
                    )
                }
            },
            true,
            false,
            false,
            true,
            false
        )
    }

    /**
     * Same confirmation pattern as for deleting a member; reached only when isHost is true.
     */
    private fun deleteGroupConformationDialog(id: String) {
        Utils.showDialogMessages(
            requireActivity(),
            "${getString(R.string.delete_group_msg)}",
            "${getString(R.string.app_name)}",
            "" + getString(R.string.yes),
            "" + getString(R.string.no),
            { v: View ->
                if (v.id == R.id.txt_positive) {
                    viewModel.callDeleteGroup(
                        "Bearer " + session!!.authorizedUser!!.token,
                        id
                    )
                }
            },
            true,
            false,
            false,
            true,
            false
        )
    }

    /**
     * Same confirmation pattern; reached only when isHost is false, including before the first
     * member-list success.
     */
    private fun leaveGroupConformationDialog(id: String) {
        Utils.showDialogMessages(
            requireActivity(),
            "${getString(R.string.leave_group_msg)}",
            "${getString(R.string.app_name)}",
            "" + getString(R.string.yes),
            "" + getString(R.string.no),
            { v: View ->
                if (v.id == R.id.txt_positive) {
                    viewModel.callLeaveGroup(
                        "Bearer " + session!!.authorizedUser!!.token,
                        id
                    )
                }
            },
            true,
            false,
            false,
            true,
            false
        )
    }

    /**
     * Method to show error layout depending upon the member list available
     */
    fun setListVisibility(mMemberList: ArrayList<Member>) {
        // Any non-empty list shows the recycler; an empty one shows the no-data layout instead.
        if (mMemberList.size > 0) {
            binding.rvSearchMember.visibility = View.VISIBLE
            binding.layoutNoData.visibility = View.GONE
        } else {
            binding.rvSearchMember.visibility = View.GONE
            binding.layoutNoData.visibility = View.VISIBLE
        }
    }
}
