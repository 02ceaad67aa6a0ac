package com.app.familytable.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.app.familytable.R
import com.app.familytable.databinding.FragmentMemberInvitationBinding
import com.app.familytable.interface_.OnAcceptRejectRequestListener
import com.app.familytable.model.MemberRequest
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.adapter.MemberInvitationAdapter
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Utils
import com.app.familytable.viewmodel.MemberInvitationViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Screen for showing list of all the member request so you can do approve or reject the member request
 * and for that it's communication with the server than show on user interface with the help
 * of adapter list show on user interface
 *
 * also implement interface for get click permission from accept request and reject request from
 * adapter class for accept and reject request
 */
@AndroidEntryPoint(BaseFragment::class)
class MemberInvitationFragment : Hilt_MemberInvitationFragment<FragmentMemberInvitationBinding>() {

    private val viewModel: MemberInvitationViewModel by viewModels()
    private lateinit var memberInvitationAdapter: MemberInvitationAdapter
    /**
     * The adapter receives this same list instance, so it is always updated in place (clear,
     * addAll, remove) and never reassigned.
     */
    private var mMemberInvitationList: ArrayList<MemberRequest> = ArrayList()

    /**
     * here you create object for click event of accept and reject request from adapter class for
     * accept and reject request
     */
    val mOnAcceptRejectRequestListener = object : OnAcceptRejectRequestListener {
        // Forwards the adapter's id, isAccept and group_id unchanged; session!! and
        // authorizedUser!! throw if no user is logged in.
        override fun onAcceptRejectClick(id: Int, isAccept: Int, group_id: Int) {
            viewModel.callAcceptRejectRequest(
                "Bearer ${session!!.authorizedUser!!.token}", id, isAccept, group_id
            )
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_member_invitation

    /**
     * Here inflate the layout files and create the object binding
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMemberInvitationBinding {
        return FragmentMemberInvitationBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before observeViewModel, because the observers call setList on the
        // lateinit adapter and would throw if it were not yet assigned.
        initView()
        observeViewModel()
    }

    /**
     * this method ois for initialize the view and after that set the header text
     * and after that hide the dot on the toolbar and sett the adapter
     * and than call viewModel class for call the api to get the memver request list
     */

    private fun initView() {

        (requireActivity() as LandingActivity).headerControlView(
            getString(R.string.member_invitation),
            false
        )
        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility = View.GONE


        memberInvitationAdapter = MemberInvitationAdapter(
            requireContext(),
            mMemberInvitationList,
            mOnAcceptRejectRequestListener
        )

        binding.rvMemberInvitation.adapter = memberInvitationAdapter

        // The token is sent as a "Bearer <token>" header value.
        viewModel.callGetMemberRequest("Bearer ${session!!.authorizedUser!!.token}")
    }

    /**
     * this function Here are all the codes for observing the response is successes or fail to
     prsent api request
    after print that message or show that message if get the error and log out the user
    when the error is about the token or the user
     */
    private fun observeViewModel() {
        // launchWhenStarted only delays registering the observers until the fragment is started.
        // The observers themselves follow the fragment view's lifecycle, so a new view does not
        // add a second set.
        lifecycleScope.launchWhenStarted {
            viewModel.memberInvitationObservable.observe(viewLifecycleOwner) { apiState ->
                when (apiState) {
                    is APIState.Loading -> {
                        showProgress()
                    }
                    is APIState.Success -> {
                        hideProgress()
                        // Clearing before addAll makes each successful load replace the list
                        // instead of appending to it.
                        mMemberInvitationList.clear()
                        mMemberInvitationList.addAll(apiState.data.data)
                        memberInvitationAdapter.setList(mMemberInvitationList)
                        setListVisibility(mMemberInvitationList)

                    }
                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(requireActivity(), apiState.exception)
                        // Logout happens only on these exact server messages, and only "User not
                        // found" ignores case. Any other error just shows its message.
                        if (apiState.exception == "Token is Invalid."
                            || apiState.exception == "Token has expired"
                            || apiState.exception == "Token is Expired."
                            || apiState.exception == "Authorization Token not found."
                            || apiState.exception == "The token has been blacklisted"
                            || apiState.exception.equals("User not found", true)
                        ) {
                            (activity as LandingActivity).logoutUser()
                        }
                    }

                }
            }

            viewModel.acceptRejectRequestObservable.observe(viewLifecycleOwner) { apiState ->
                when (apiState) {
                    is APIState.Loading -> {
                        showProgress()
                    }
                    is APIState.Success -> {
                        hideProgress()
                        // The check is case-sensitive. A message containing "rejected" gets fixed
                        // text, and any other message is shown as the server sent it.
                        if (apiState.data.message.contains("rejected")){
                            Utils.showSuccessMessage(requireActivity(),"Request Rejected Successfully")
                        }else{
                            Utils.showSuccessMessage(requireActivity(),"${apiState.data.message}")
                        }
                        // Removes only the first item with the returned request_id. If none
                        // matches, the list stays unchanged but the adapter and visibility are
                        // still refreshed.
                        mMemberInvitationList.firstOrNull { it.id == apiState.data.request_id }
                            ?.let { mMemberInvitationList.remove(it) }
                        memberInvitationAdapter.setList(mMemberInvitationList)
                        setListVisibility(mMemberInvitationList)
                    }
                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(requireActivity(), apiState.exception)
                        if (apiState.exception == "Token is Invalid."
                            || apiState.exception == "Token has expired"
                            || apiState.exception == "Token is Expired."
                            || apiState.exception == "Authorization Token not found."
                            || apiState.exception == "The token has been blacklisted"
                            || apiState.exception.equals("User not found", true)
                        ) {
                            (activity as LandingActivity).logoutUser()
                        }
                    }

                }
            }
        }
    }

    /**
     * after the data is loaded from the server, show the list if it has items
     * and show the no data layout if the list is empty
     * @param mMemberList accept the arraylist of data class
     */
    private fun setListVisibility(mMemberList: ArrayList<MemberRequest>) {
        // An empty list hides the RecyclerView and shows the no-data layout instead.
        if (mMemberList.size > 0) {
            binding.rvMemberInvitation.visibility = View.VISIBLE
            binding.layoutNoData.visibility = View.GONE
        } else {
            binding.rvMemberInvitation.visibility = View.GONE
            binding.layoutNoData.visibility = View.VISIBLE
        }
    }
}
