/*
 * Shows the family events of one selected group and lets the user switch reminders on or off for
 * each event. setSpinner fills a spinner from the session's group list, and picking a group stores
 * its id and asks the view model for that group's events. The list observer refills the
 * familyEventList object that the adapter shares, then toggles between the list and the no-data
 * layout. A reminder toggle sends a request whose success reloads the list for selectedSpinId, and
 * errors from either request show a message and log out on session errors. initView must run
 * before observer because the observer uses the lateinit adapter.
 */
package com.app.familytable.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.app.familytable.R
import com.app.familytable.databinding.FragmentFamilyEventsBinding
import com.app.familytable.interface_.onItemViewOnOffClickListener
import com.app.familytable.model.Data
import com.app.familytable.model.GroupItem
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.adapter.FamilyEventsAdapter
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Utils
import com.app.familytable.utils.hide
import com.app.familytable.viewmodel.FamilyEventsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class FamilyEventsFragment : Hilt_FamilyEventsFragment<FragmentFamilyEventsBinding>() {
    private var TAG: String = "FamilyEventsFragment"
    /**
     * Id of the chosen group, sent as the group filter in every list request; stays 0 until
     * setSpinner finds a first group.
     */
    var selectedSpinId = 0
    private var mGroupList = ArrayList<GroupItem>()
    private var mGroupTitleList = ArrayList<String>()
    private val viewModel by viewModels<FamilyEventsViewModel>()

    /**
     * The adapter holds this same list object, so it is only cleared and refilled; assigning a new
     * list would leave the adapter showing the old rows.
     */
    private var familyEventList = ArrayList<Data>()
    private lateinit var mFamilyEventsAdapter: FamilyEventsAdapter

    /**
     * Passed to the add-event screen; it stays empty until the spinner reports a selection, even
     * though selectedSpinId is already set to the first group.
     */
    var mGroupId: String = ""

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentFamilyEventsBinding =
        FragmentFamilyEventsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observer()
    }

    private fun initView() {
        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility = View.GONE
        (requireActivity() as LandingActivity).headerControlView(
            getString(R.string.family_events), false
        )

        mFamilyEventsAdapter =
            FamilyEventsAdapter(requireActivity(), familyEventList, monItemViewOnOffClickListener, null, TAG)
        binding.rvFamilyEvents.adapter = mFamilyEventsAdapter

        // Opens the add screen in create mode, with is_edit set to false and the current group id.
        binding.addFamilyMember.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("is_edit", false)
            bundle.putString("group_id", mGroupId)
            navController.navigate(
                R.id.action_familyEventsFragment_to_addFamilyEventsFragment,
                bundle
            )
        }
        binding.swipeToRef.setOnRefreshListener {
            // Reloads the current group's events; session and authorizedUser must both be non-null
            // here or the !! operator throws.
            viewModel.callFamilyEventList("Bearer ${session!!.authorizedUser!!.token}", selectedSpinId.toString())
            // Hide the refresh indicator shortly after the reload is requested
            Handler(Looper.myLooper()!!).postDelayed(
                { binding.swipeToRef.setRefreshing(false) }, 500
            )
        }

        // Without a group list no spinner is built, so no list request is made when the view is
        // first shown.
        if (session?.groupList != null) {
            setSpinner()
        }
    }

    /**
     * Resets all group state first, so calling it again does not duplicate titles. With groups
     * present, selectedSpinId takes the first group's id and the spinner's initial selection sends
     * the first list request. With an empty list, the group bar is hidden and the no-data layout
     * is shown. A null session, group list or data leaves only the reset values.
     */
    fun setSpinner() {
        selectedSpinId = 0
        mGroupList.clear()
        mGroupTitleList.clear()
        mGroupId = ""

        if (session != null) {
            val groupItems = session!!.groupList
            if (groupItems != null) {
                val list = groupItems.data
                if (list != null) {
                    mGroupList.addAll(list)

                    if (mGroupList.size > 0) {
                        selectedSpinId = list[0].id
                    } else {
                        binding.llGroupsList.hide()
                        setListVisibility(familyEventList)
                    }

                    // Titles are added in the same order as mGroupList, so a spinner position is
                    // also an index into the group list.
                    for (item in mGroupList) {
                        mGroupTitleList.add(item.group_name)
                    }

                    val mGroupSpinnerAdapter = ArrayAdapter(
                        requireActivity(),
                        R.layout.spinner_group_text,
                        mGroupTitleList
                    )
                    mGroupSpinnerAdapter.setDropDownViewResource(R.layout.spinner_text)
                    binding.spinCategory.adapter = mGroupSpinnerAdapter

                    binding.spinCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            // For example, position 2 selects list[2], whose id becomes both
                            // mGroupId and the filter for the request below.
                            mGroupId = list[position].id.toString()
                            selectedSpinId = list[position].id
                            viewModel.callFamilyEventList("Bearer ${session!!.authorizedUser!!.token}", selectedSpinId.toString())
                        }
                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
                }
            }
        }
    }

    private fun observer() {
        // The LiveData observer is registered once the fragment reaches STARTED and is tied to the
        // view lifecycle, so it stops delivering results when the view is destroyed.
        lifecycleScope.launchWhenStarted {
            viewModel.familyEventListObservable.observe(viewLifecycleOwner, { state ->
                when (state) {
                    is APIState.Loading -> {
                        showProgress()
                    }
                    is APIState.Success -> {
                        hideProgress()
                        familyEventList.clear()
                        // Replaces the rows in place with the events from the response body.
                        familyEventList.addAll(state.data.data)
                        mFamilyEventsAdapter.notifyDataSetChanged()

                        setListVisibility(familyEventList)
                    }
                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(requireActivity(), state.exception)

                        // Session-related errors force a logout
                        if (state.exception == "Token is Invalid." || state.exception == "Token has expired" || state.exception == "Token is Expired." || state.exception == "Authorization Token not found." || state.exception == "The token has been blacklisted" || state.exception.equals("User not found", true)) {
                            (activity as LandingActivity).logoutUser()
                        }
                    }
                }
            })
        }

        lifecycleScope.launchWhenStarted {
            viewModel.eventOnOffReminderObservable.observe(viewLifecycleOwner, { state ->
                when (state) {
                    is APIState.Loading -> {
                        showProgress()
                    }
                    is APIState.Success<*> -> {
                        hideProgress()

                        // Reloads the list so that each row shows its new reminder state, using
                        // the group currently selected.
                        viewModel.callFamilyEventList("Bearer ${session!!.authorizedUser!!.token}", selectedSpinId.toString())

                    }
                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(requireActivity(), state.exception)

                        // Every check except "User not found" needs an exact match; that one
                        // ignores case.
                        if (state.exception == "Token is Invalid." || state.exception == "Token has expired" || state.exception == "Token is Expired." || state.exception == "Authorization Token not found." || state.exception == "The token has been blacklisted" || state.exception.equals("User not found", true)) {
                            (activity as LandingActivity).logoutUser()
                        }
                    }
                }
            })
        }
    }

    /**
     * A non-empty list shows the recycler view; an empty list shows the no-data layout in its
     * place.
     */
    private fun setListVisibility(mFamilyEventList: ArrayList<Data>) {

        if (mFamilyEventList.size > 0) {
            binding.rvFamilyEvents.visibility = View.VISIBLE
            binding.layoutNoData.visibility = View.GONE

        } else {
            binding.rvFamilyEvents.visibility = View.GONE
            binding.layoutNoData.visibility = View.VISIBLE
        }
    }

    /**
     * Adapter callback: the position indexes familyEventList, so it is only valid while the
     * adapter and this list hold the same rows.
     */
    val monItemViewOnOffClickListener = object : onItemViewOnOffClickListener {
        override fun onItemViewClick(view: View, position: Int, reminderType: Int) {
            // Sends the event's id and the reminder type as strings, and the reminder observer
            // above handles the result.
            viewModel.callEventOnOffReminderRequest("Bearer ${session!!.authorizedUser!!.token}", familyEventList[position].id.toString(), reminderType.toString())
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_family_events
}
