/*
 * Shows the signed-in user's notifications in a list and lets the user delete one or all of them.
 * When the view is created, the fragment turns the LandingActivity toolbar's notification icon
 * into a delete-all button, attaches the adapter to a shared list and requests notifications with
 * a bearer token from the session. Two observers drive the UI: a fetch result replaces the list
 * contents and toggles the empty state, and a successful delete starts a fresh fetch. The list
 * therefore changes only through fetch results. Pull-to-refresh repeats the same fetch.
 */
package com.app.familytable.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.app.familytable.R
import com.app.familytable.databinding.FragmentNotificationBinding
import com.app.familytable.interface_.onItemViewControlClickListener
import com.app.familytable.model.MyNotification
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.adapter.NotificationAdapter
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Utils
import com.app.familytable.viewmodel.NotificationViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class NotificationFragment : Hilt_NotificationFragment<FragmentNotificationBinding>() {

    private val viewModel by viewModels<NotificationViewModel>()

    /**
     * The adapter receives this instance when it is created. The success handler clears and
     * refills this same object, then calls notifyDataSetChanged.
     */
    var mNotificationList: ArrayList<MyNotification> = ArrayList()

    /**
     * Assigned in initView and used by the fetch success observer.
     */
    lateinit var mNotificationAdapter: NotificationAdapter


    //region ----- Overridden Methods ------------------------------------------------------------
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentNotificationBinding {
        return FragmentNotificationBinding::inflate
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView assigns the lateinit adapter that the success observer reads, so it runs before
        // the observers are registered.
        initView()
        observeViewModel()
    }
    //endregion

    //region ----- Method Initialization ---------------------------------------------------------
    private fun initView() {
        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility = View.GONE
        (requireActivity() as LandingActivity).headerControlView(getString(R.string.notification), true)
        (requireActivity() as LandingActivity).binding.toolbarApp.icNotification.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_delete_no_bg))
        (requireActivity() as LandingActivity).binding.toolbarApp.icNotification.setOnClickListener {
            showDeleteDialog()
        }

        //region ----- Setting Adapter -----------------------------------------------------------
        mNotificationAdapter = NotificationAdapter(requireContext(), mNotificationList, mOnItemViewControlClickListener)
        binding.rvNotifications.adapter = mNotificationAdapter

        // The header value is "Bearer " followed by the stored token. Both session and
        // authorizedUser are force-unwrapped, so a missing user throws NullPointerException here.
        viewModel.callAllNotification("Bearer ${session!!.authorizedUser!!.token}")

        //region ----- SwipeToRef --------------------------------------------------------------------
        // Setup refresh listener which triggers new data loading
        binding.swipeToRef.setOnRefreshListener {
            viewModel.callAllNotification("Bearer ${session!!.authorizedUser!!.token}")
            // Hide the refresh indicator after a short fixed delay
            Handler(Looper.myLooper()!!).postDelayed({
                // The 500 ms delay is counted from the swipe, not from the response, so the
                // spinner can disappear before data arrives. The progress shown on Loading covers
                // the real request.
                binding.swipeToRef.isRefreshing = false

            }, 500)
        }
        //endregion
    }
    //endregion

    //region ----- Method for handling view model observer ---------------------------------------
    private fun observeViewModel() {
        // Observe data from view model
        lifecycleScope.launchWhenStarted {
            // The observer is bound to viewLifecycleOwner, so it stops delivering when the view is
            // destroyed, even though the coroutine scope belongs to the fragment.
            viewModel.notificationObservable.observe(viewLifecycleOwner, Observer {
                when (it) {
                    is APIState.Loading -> {
                        showProgress()
                    }
                    is APIState.Success -> {
                        hideProgress()
                        mNotificationList.clear()
                        // it.data.data is the list inside the response wrapper. It replaces the
                        // whole previous content, so an item removed on the server disappears here
                        // too.
                        mNotificationList.addAll(it.data.data)
                        mNotificationAdapter.notifyDataSetChanged()
                        // This runs after the refill, so an empty response shows the no-data
                        // layout and hides the delete-all icon.
                        setListVisibility(mNotificationList)
                    }
                    is APIState.Error -> {
                        hideProgress()
                    }
                }
            })
        }

        // Observe data from view model
        lifecycleScope.launchWhenStarted {
            viewModel.deleteNotificationObservable.observe(viewLifecycleOwner, Observer {
                when (it) {
                    is APIState.Loading -> {
                        showProgress()
                    }
                    is APIState.Success -> {
                        hideProgress()
                        // A successful delete is not applied locally. The list is reloaded from
                        // the server, which passes through Loading again and shows progress.
                        viewModel.callAllNotification("Bearer ${session!!.authorizedUser!!.token}")
                    }
                    is APIState.Error -> {
                        hideProgress()
                    }
                }
            })
        }
    }

    /**
     * A non-empty list shows the RecyclerView and the toolbar delete icon. An empty list shows the
     * placeholder and makes the icon INVISIBLE, so it keeps its space in the toolbar but cannot be
     * tapped.
     */
    fun setListVisibility(notificationList: ArrayList<MyNotification>) {
        if (notificationList.size > 0) {
            binding.rvNotifications.visibility = View.VISIBLE
            binding.layoutNoData.visibility = View.GONE
            (requireActivity() as LandingActivity).binding.toolbarApp.icNotification.visibility = View.VISIBLE
        } else {
            binding.rvNotifications.visibility = View.GONE
            binding.layoutNoData.visibility = View.VISIBLE
            (requireActivity() as LandingActivity).binding.toolbarApp.icNotification.visibility = View.INVISIBLE
        }
    }

    private fun showDeleteDialog() {
        Utils.showDialogMessages(requireActivity(), getString(R.string.notification_delete_msg), getString(R.string.app_name), getString(R.string.yes), getString(R.string.no), { view ->
            when (view.id) {
                R.id.txt_positive -> {
                    // The id "all" asks for deletion of every notification. Taps on any other
                    // button of the dialog do nothing.
                    viewModel.callDeleteNotification("Bearer ${session!!.authorizedUser!!.token}", "all")
                }
            }
        }, showBothButton = true, setCanceledOnTouchOutside = false, setCancelable = false, isShowRedColor = true, isShowOnLeftRedColor = false)
    }
    //endregion

    //region ----- Interface Click Listener ------------------------------------------------------
    val mOnItemViewControlClickListener = object : onItemViewControlClickListener {
        override fun onItemViewDelete(view: View, position: Int) {
            // position indexes mNotificationList, and the request sends that item's id. The
            // visible list updates only when the delete observer refetches.
            viewModel.callDeleteNotification("Bearer ${session!!.authorizedUser!!.token}", "${mNotificationList[position].id}")
        }

        override fun onItemViewEdit(view: View, position: Int) {

        }
    }
    //endregion

    companion object {
        var TAG: String = NotificationFragment::class.java.simpleName
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_notification
    }
}
