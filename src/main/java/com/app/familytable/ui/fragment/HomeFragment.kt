/*
 * Shows the members of one family group and opens a chat with whichever member is tapped. Each
 * time the fragment resumes it checks that device location is on. If it is, it asks AirLocation
 * for a fix, and a successful fix triggers the member request on the view model. The observer
 * started in onViewCreated turns that request's Loading, Success and Error states into progress,
 * list and header updates, or a logout. dashboardMemberList is the one list shared by the adapter
 * and the click listener.
 */
package com.app.familytable.ui.fragment

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.app.familytable.R
import com.app.familytable.databinding.FragmentHomeBinding
import com.app.familytable.interface_.onItemViewClickListener
import com.app.familytable.model.Member
import com.app.familytable.ui.activity.ChatHistoryActivity
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.adapter.MemberAdapter
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Log
import com.app.familytable.utils.Utils
import com.app.familytable.viewmodel.DashboardViewModel
import dagger.hilt.android.AndroidEntryPoint
import mumayank.com.airlocationlibrary.AirLocation

@AndroidEntryPoint(BaseFragment::class)
class HomeFragment :
    Hilt_HomeFragment<FragmentHomeBinding>(), AirLocation.Callbacks {

    private lateinit var mMemberAdapter: MemberAdapter

    lateinit var airLocation: AirLocation
    private val viewModel: DashboardViewModel by viewModels()
    private var doubleBackToExitPressedOnce = false

    /**
     * Bound to the looper of the thread creating the fragment; the non-null assertion throws if
     * that thread has no looper.
     */
    private val mHandler = Handler(Looper.myLooper()!!)
    /**
     * Filled by onSuccess and only written to the log here.
     */
    private var sendlat = 0.0
    private var sendlong = 0.0

    private var groupId = 0
    private var TAG = "HomeFragment"

    /**
     * The adapter holds this same instance, so it is refilled in place rather than replaced,
     * keeping adapter positions and click positions in step.
     */
    private val dashboardMemberList = arrayListOf<Member>()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentHomeBinding {
        return FragmentHomeBinding::inflate
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observer()
    }

    fun initView(){
        // Falls back to 0 when the arguments carry no "group_id"; the value feeds both the member
        // request and the add-member screen.
        groupId = requireArguments().getInt("group_id", 0)

        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility = View.GONE
        (requireActivity() as LandingActivity).headerControlView(
            "",
            true
        )
        (requireActivity() as LandingActivity).binding.toolbarApp.icNotification.visibility =
            View.GONE
        mMemberAdapter = MemberAdapter(requireActivity(), dashboardMemberList,mOnMessageClickListener)
        binding.rvMember.adapter = mMemberAdapter
        binding.addFamilyMem.setOnClickListener {
            val bundle = Bundle().also {
                // Passed on as a String even though it arrives here as an Int.
                it.putString("group_id",groupId.toString())
            }
            navController.navigate(R.id.addFamilyMemberFragment, bundle)
        }
    }

    val mOnMessageClickListener: onItemViewClickListener = object : onItemViewClickListener{
        override fun onItemViewClick(view: View, position: Int) {
            // position indexes dashboardMemberList, the list the adapter displays, so the tapped
            // row's member id and name go to the chat screen.
            startActivity(Intent(requireActivity(), ChatHistoryActivity::class.java)
                .putExtra("userId",""+dashboardMemberList[position].member_id)
                .putExtra("name",dashboardMemberList[position].name)
                .putExtra("image",""))
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the location settings screen re-checks and, if
        // location is now on, fetches the list.
        checkGPSEnableOrNot()
    }







    private fun getLoc() {
        // Passing this registers the fragment for onSuccess and onFailed; a fresh instance is
        // built on each call.
        airLocation = AirLocation(requireActivity(), true, true, this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands permission results to the AirLocation instance so its pending location request can
        // continue.
        airLocation.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        airLocation.onActivityResult(requestCode, resultCode, data)
    }


    override fun onFailed(locationFailedEnum: AirLocation.LocationFailedEnum) {
        // Without a location fix no member list is requested; the user is told why.
        Utils.showErrorMessage(requireActivity(), getString(R.string.enable_gps))
    }

    override fun onSuccess(location: Location) {
        sendlat = location.latitude
        sendlong = location.longitude

        Log.v(TAG, "Latitude: $sendlat" + "Logitute: $sendlong")

        // The group is requested only after a location fix; with no signed-in session or token the
        // non-null assertions throw.
        viewModel.getMemberByGroup("Bearer "+session!!.authorizedUser!!.token, groupId.toString())
    }


    private fun checkGPSEnableOrNot() {

        val locationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This is a new method provided in API 28
            val locationManager =
                requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.isLocationEnabled
        } else {
            // This was deprecated in API 28
            val mode = Settings.Secure.getInt(
                requireActivity().contentResolver, Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF
            )
            // A missing setting reads as LOCATION_MODE_OFF and therefore counts as disabled.
            mode != Settings.Secure.LOCATION_MODE_OFF
        }
        if (!locationEnabled) {
            val dialog = AlertDialog.Builder(requireActivity())
            dialog.setTitle(getString(R.string.enable_gps_title))
            dialog.setMessage(getString(R.string.enable_gps))
            dialog.setPositiveButton(
                "OK"
            ) { _, _ ->
                // this will navigate user to the device location settings screen
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            val alert = dialog.create()
            // The dialog cannot be dismissed, so the only way out is the settings screen.
            alert.setCancelable(false)
            alert.show()
        } else {
            getLoc()
        }
    }

    /**
     * Collection starts once the lifecycle is started, and observing with viewLifecycleOwner ties
     * the updates to the fragment's view.
     */
    private fun observer() = lifecycleScope.launchWhenStarted  {
        viewModel.memberListObservable.observe(viewLifecycleOwner){
            when (it) {
                is APIState.Loading -> {
                    showProgress()
                }
                is APIState.Success -> {
                    hideProgress()
                    // Cleared before refilling so a repeated fetch on resume replaces the members
                    // instead of appending duplicates.
                    dashboardMemberList.clear()

                    (requireActivity() as LandingActivity).headerControlView(
                        it.data.data.group_name,
                        true
                    )
                    (activity as LandingActivity).binding.navigationView.getHeaderView(0)
                        .findViewById<TextView>(R.id.tvTitle)!!.text = "${it.data.data.name}"
                    dashboardMemberList.addAll(it.data.data.members)
                    // A full refresh because the whole list content was swapped.
                    mMemberAdapter.notifyDataSetChanged()
                    setListVisibility(dashboardMemberList)
                }
                is APIState.Error -> {
                    hideProgress()
                    Utils.showErrorMessage(requireActivity(), it.exception)
                    // Only these exact server messages trigger a logout; "User not found" alone is
                    // matched ignoring case, and any other error just shows its message.
                    if (it.exception == "Token is Invalid." || it.exception == "Token has expired" || it.exception == "Token is Expired." || it.exception.equals(
                            "Authorization Token not found."
                        ) || it.exception == "The token has been blacklisted" || it.exception.equals("User not found",ignoreCase = true)
                    ) {
                        (activity as LandingActivity).logoutUser()
                    }
                }
            }

        }
    }

    private fun setListVisibility(mMemberList: ArrayList<Member>) {
        // An empty member list hides the RecyclerView and shows the no-data layout instead.
        if (mMemberList.size > 0) {
            binding.rvMember.visibility = View.VISIBLE
            binding.layoutNoData.visibility = View.GONE
        } else {
            binding.rvMember.visibility = View.GONE
            binding.layoutNoData.visibility = View.VISIBLE
        }
    }

}
