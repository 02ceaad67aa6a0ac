/*
 * Shows the events of one family group, picked from a spinner, and lets the user add or edit an
 * event or switch its reminder on or off. initView sets up the adapter over the shared
 * familyEventList and, when the session holds a group list, setSpinner fills the spinner; picking
 * a group asks the view model for that group's events. observer renders the APIState values of two
 * view model streams: list results replace familyEventList in place and refresh the adapter, while
 * a successful reminder change asks for the list again for selectedSpinId. Errors whose message
 * matches one of the listed token or user messages log the user out through LandingActivity.
 */
package com.app.familytable.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.app.familytable.R
import com.app.familytable.databinding.FragmentFamilyEventsBinding
import com.app.familytable.interface_.onItemViewClickListener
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
class MyEventFragment : Hilt_MyEventFragment<FragmentFamilyEventsBinding>() {
    /**
     * Set in initView and used by the list observer, so initView must run before observer, as
     * onViewCreated does.
     */
    private lateinit var mFamilyEventsAdapter: FamilyEventsAdapter
    /**
     * Group id, not spinner position, sent with every list request; stays 0 until setSpinner finds
     * a group.
     */
    var selectedSpinId = 0

    private var TAG = MyEventFragment::class.java.simpleName
    /**
     * The same instance is handed to the adapter and is only changed in place, so the adapter
     * keeps seeing its contents; click positions index into it.
     */
    private var familyEventList = ArrayList<Data>()
    private val viewModel: FamilyEventsViewModel by viewModels()
    private var mGroupList = ArrayList<GroupItem>()
    private var mGroupTitleList = ArrayList<String>()
    /**
     * Selected group id as a string, handed to the add screen; set empty on each setSpinner call
     * until a spinner selection fills it.
     */
    var mGroupId = ""

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentFamilyEventsBinding =
        FragmentFamilyEventsBinding::inflate

    override fun getLayoutId(): Int {
        return R.layout.fragment_family_events
    }

    /**
     * The position indexes familyEventList; the event id and reminder type go to the server as
     * strings with the bearer token, and the outcome arrives on eventOnOffReminderObservable.
     */
    val monItemViewOnOffClickListener: onItemViewOnOffClickListener =
        object : onItemViewOnOffClickListener {
            override fun onItemViewClick(view: View, position: Int, reminderType: Int) {
                viewModel.callEventOnOffReminderRequest(
                    "Bearer ${session!!.authorizedUser!!.token}",
                    familyEventList[position].id.toString(), reminderType.toString()
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView comes first because the observers call the adapter it creates.
        initView()
        observer()
    }

    private fun initView() {

        (requireActivity() as LandingActivity).binding!!.toolbarApp!!.ivDot.visibility = View.GONE
        (requireActivity() as LandingActivity).headerControlView(
            getString(R.string.my_events),
            false
        )
        mFamilyEventsAdapter = FamilyEventsAdapter(
            requireActivity(), familyEventList, monItemViewOnOffClickListener, mOnItemViewClickListener, TAG
        )
        binding.rvFamilyEvents.adapter = mFamilyEventsAdapter

        binding.addFamilyMember.setOnClickListener {

            // Add mode carries is_edit false and the current group id, so the new event is tied to
            // the selected group.
            val bundle = Bundle()
            bundle.putBoolean("is_edit", false)
            bundle.putString("group_id", mGroupId)
            navController.navigate(R.id.action_myEventFragment_to_addFamilyEventsFragment, bundle)
        }
        binding.swipeToRef.setOnRefreshListener {

            viewModel.callMyFamilyEventList("Bearer ${session!!.authorizedUser!!.token}", selectedSpinId.toString())
            // The refresh indicator is cleared after a fixed 500 ms, whether or not the request
            // has finished.
            Handler(Looper.myLooper()!!).postDelayed({ binding.swipeToRef.isRefreshing = false }, 500)
        }

        // Without a group list the spinner is not built and no list request is made from this
        // screen.
        if (session?.groupList != null) {
            setSpinner()
        }
    }

    /**
     * Clears all selection state, then rebuilds it from the session; with an empty group list it
     * hides the group row and shows the list or the no-data view for the current events. Example:
     * groups id 7 "A" and id 9 "B" give selectedSpinId 7 and titles A, B; picking position 1 sets
     * mGroupId "9" and requests the events of group 9.
     */
    fun setSpinner() {
        selectedSpinId = 0
        mGroupList.clear()
        mGroupTitleList.clear()
        mGroupId = ""

        if (session != null && session!!.groupList != null && session!!.groupList!!.data != null) {
            val groupData = session!!.groupList!!.data!!
            mGroupList.addAll(groupData)
            if (mGroupList.size > 0) {
                selectedSpinId = groupData[0].id
            } else {
                binding.llGroupsList.hide()
                setListVisibility(familyEventList)
            }

            for (model in mGroupList) {
                mGroupTitleList.add(model.group_name)
            }

            val adp = ArrayAdapter(requireActivity(), R.layout.spinner_group_text, mGroupTitleList)
            adp.setDropDownViewResource(R.layout.spinner_text)
            binding.spinCategory.adapter = adp

            binding.spinCategory.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    Log.d(TAG, "onItemSelected: $position")
                    // Position maps straight into groupData because the titles were built from a
                    // copy of it in the same order.
                    mGroupId = groupData[position].id.toString()
                    selectedSpinId = groupData[position].id
                    viewModel.callMyFamilyEventList("Bearer ${session!!.authorizedUser!!.token}", selectedSpinId.toString())
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    private fun observer() {
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops with the
        // view.
        lifecycleScope.launchWhenStarted {
            // The view is the lifecycle owner passed to observe, so a return from the edit screen
            // does not add a second set of observers.
            viewModel.familyEventListObservable.observe(viewLifecycleOwner) {
                when (it) {
                    is APIState.Loading -> {
                        showProgress()
                    }

                    is APIState.Success -> {
                        hideProgress()
                        // Clearing and refilling keeps the list instance the adapter holds;
                        // notifyDataSetChanged then redraws every row.
                        familyEventList.clear()
                        familyEventList.addAll(it.data.data)
                        mFamilyEventsAdapter.notifyDataSetChanged()
                        setListVisibility(familyEventList)
                    }

                    is APIState.Error -> {
                        hideProgress()
                        // The error message is shown first; the logout check below only runs after
                        // it.
                        Utils.showErrorMessage(requireActivity(), it.exception)

                        // Session is no longer valid on the server side
                        if (it.exception == "Token is Invalid." ||
                            it.exception == "Token has expired" ||
                            it.exception == "Token is Expired." ||
                            it.exception == "Authorization Token not found." ||
                            it.exception == "The token has been blacklisted" ||
                            it.exception.equals("User not found", true)
                        ) {
                            (activity as LandingActivity).logoutUser()
                        }
                    }
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.eventOnOffReminderObservable.observe(viewLifecycleOwner) {
                when (it) {
                    is APIState.Loading -> {
                        showProgress()
                    }

                    is APIState.Success -> {
                        hideProgress()
                        // After a successful change the list is fetched again for the current
                        // group, so the rows show the reminder state the server now holds.
                        viewModel.callMyFamilyEventList("Bearer ${session!!.authorizedUser!!.token}", selectedSpinId.toString())
                    }

                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(requireActivity(), it.exception)

                        // Session is no longer valid on the server side
                        if (it.exception == "Token is Invalid." ||
                            it.exception == "Token has expired" ||
                            it.exception == "Token is Expired." ||
                            it.exception == "Authorization Token not found." ||
                            it.exception == "The token has been blacklisted" ||
                            it.exception.equals("User not found", true)
                        ) {
                            (activity as LandingActivity).logoutUser()
                        }
                    }
                }
            }
        }
    }

    val mOnItemViewClickListener: onItemViewClickListener =
        object : onItemViewClickListener {
            // Opens the same add screen in edit mode with the tapped event's fields; position
            // indexes familyEventList.
            override fun onItemViewClick(view: View, position: Int) {
                val bundle = Bundle()
                // String concatenation turns the numeric id into a string.
                bundle.putString("id", "" + familyEventList[position].id)
                bundle.putString("event_name", familyEventList[position].event_name)
                bundle.putString("event_pic", familyEventList[position].event_pic)
                bundle.putString("category_id", familyEventList[position].category_id)
                bundle.putString("category_name", familyEventList[position].category)
                bundle.putString("event_date", familyEventList[position].event_date)
                // Missing details are passed as "", so the edit screen shows an empty field.
                bundle.putString("event_details", familyEventList[position].event_details ?: "")
                bundle.putString(
                    "other_category_name", familyEventList[position].other_category_name ?: ""
                )
                bundle.putBoolean("is_edit", true)
                navController.navigate(R.id.action_myEventFragment_to_addFamilyEventsFragment, bundle)
            }

        }

    /**
     * A list with at least one item shows the RecyclerView and hides the no-data layout; an empty
     * list does the reverse.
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
}
