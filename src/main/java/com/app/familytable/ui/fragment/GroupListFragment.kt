/*
 * Shows the signed-in user's groups in a list and links to group creation, a group's members and
 * notifications. On view creation, initView sets up the host LandingActivity toolbar, binds the
 * adapter to the shared groupList and requests the groups with the session token as a Bearer
 * header. observer then reacts to the view model's loading, success and error states. On success,
 * groupList is refilled in place so that the adapter and the click listener, which both read that
 * same list, see the new items. Certain token or user error messages log the user out.
 */
package com.app.familytable.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.app.familytable.R
import com.app.familytable.databinding.FragmentGroupListBinding
import com.app.familytable.interface_.onItemViewClickListener
import com.app.familytable.model.GroupItem
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.adapter.GroupAdapter
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Utils
import com.app.familytable.viewmodel.GroupListViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class GroupListFragment : Hilt_GroupListFragment<FragmentGroupListBinding>() {

    private lateinit var mGroupAdapter: GroupAdapter
    private var TAG = "GroupListFragment"
    /**
     * Shared by the adapter and the click listener, and only ever cleared and refilled, so both
     * always read the current groups.
     */
    private var groupList = ArrayList<GroupItem>()

    private val viewModel: GroupListViewModel by viewModels()
    private var doubleBackToExitPressedOnce: Boolean = false
    private val mHandler: Handler = Handler(Looper.myLooper()!!)

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentGroupListBinding =
        FragmentGroupListBinding::inflate

    override fun getLayoutId(): Int = R.layout.fragment_group_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before observer so that mGroupAdapter is set before a Success result
        // calls notifyDataSetChanged on it.
        initView()
        observer()
    }


    fun initView() {
        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility = View.GONE
        (requireActivity() as LandingActivity).headerControlView("", false)
        (requireActivity() as LandingActivity).binding.toolbarApp.icNotification.visibility =
            View.VISIBLE
        (requireActivity() as LandingActivity).binding.toolbarApp.icNotification.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_notification
            )
        )
        (requireActivity() as LandingActivity).binding.toolbarApp.icNotification.setOnClickListener {
            navController.navigate(R.id.action_groupListFragment_to_notificationFragment)
        }

        // If session, its user or the data is null, the string template prints the word null
        // instead of failing.
        binding.tvName.text = "Hello ${session?.authorizedUser?.data?.name}"

        mGroupAdapter = GroupAdapter(requireActivity(), groupList, mOnGroupClickListener)
        binding.rvMember.adapter = mGroupAdapter
        // This needs a signed-in session, because the !! operators throw a NullPointerException
        // when session or authorizedUser is null.
        viewModel.callGetGroupList(
            "Bearer ${session!!.authorizedUser!!.token}"
        )

        binding.addGroup.setOnClickListener {
            val bundle = Bundle().apply {
                putBoolean("is_edit", false)
            }
            // The bundle is passed straight to navigate rather than built through
            // GroupListFragmentDirections.
            navController.navigate(R.id.action_groupListFragment_to_createGroupFragment, bundle)
        }
    }

    fun observer() {
        lifecycleScope.launchWhenStarted {

            // The observer is tied to viewLifecycleOwner, so updates stop when the view is
            // destroyed; launchWhenStarted only delays registering it until the fragment has
            // started.
            viewModel.groupListObserver.observe(viewLifecycleOwner) {
                when (it) {
                    is APIState.Loading -> {
                        showProgress()
                    }
                    is APIState.Success -> {

                        // The whole response is stored in the session before the on-screen list is
                        // refreshed.
                        session?.saveGroupList(it.data)
                        hideProgress()
                        groupList.clear()
                        groupList.addAll(it.data.data)
                        if (groupList.isNotEmpty()) {
                            // Only the first group's is_read drives the toolbar dot: 1 hides it
                            // and any other value shows it. An empty list leaves the dot hidden,
                            // as initView set it.
                            if (groupList[0].is_read == 1) {
                                (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility =
                                    View.GONE
                            } else {
                                (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility =
                                    View.VISIBLE
                            }
                        }
                        // A full refresh is used because every item in the list was replaced.
                        mGroupAdapter.notifyDataSetChanged()
                        // For example, a response with zero groups hides the RecyclerView and
                        // shows layoutNoData.
                        setListVisibility(groupList)
                    }
                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(requireActivity(), it.exception)
                        // Matching is on exact message text, and only the user-not-found check
                        // ignores case, so any other wording or casing shows the error without
                        // logging out.
                        if (it.exception == "Token is Invalid." || it.exception == "Token has expired" || it.exception == "Token is Expired." || it.exception.equals(
                                "Authorization Token not found."
                            ) || it.exception == "The token has been blacklisted" || it.exception.equals(
                                "User not found",
                                ignoreCase = true
                            )
                        ) {
                            (activity as LandingActivity).logoutUser()
                        }
                    }
                }
            }
        }
    }



    /**
     * Makes exactly one of the list and the empty-state layout visible, based on whether the list
     * has any items.
     */
    private fun setListVisibility(mGroupList: ArrayList<GroupItem>) {
        if (mGroupList.size > 0) {
            binding.rvMember.visibility = View.VISIBLE
            binding.layoutNoData.visibility = View.GONE
        } else {
            binding.rvMember.visibility = View.GONE
            binding.layoutNoData.visibility = View.VISIBLE
        }
    }

    /*****ITEM CLICK LISTENER*****/

    private val mOnGroupClickListener: onItemViewClickListener =
        object : onItemViewClickListener {
            // position comes from the adapter and indexes groupList directly, so the adapter must
            // show that list in the same order.
            override fun onItemViewClick(view: View, position: Int) {
                val bundle = Bundle().apply {
                    // The id is converted to a string, and the name goes under its own key for the
                    // member screen.
                    putString("group_id", groupList[position].id.toString())
                    putString("group_name",groupList[position].group_name)
                }
                navController.navigate(
                    R.id.action_groupListFragment_to_familyMemberFragment,bundle)
            }
        }


    private fun handleBackBtn() {
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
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
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
    }


}
