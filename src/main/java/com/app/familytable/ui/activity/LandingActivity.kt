/*
 * Hosts the main signed-in screen: a navigation host under a toolbar and side drawer, routing of
 * notification intents, and logout. onCreate inflates the layout, picks a destination from the
 * "type" extra, adds a destination listener that toggles toolbar parts, connects the chat socket,
 * then builds the drawer menu and starts observing logout state. Drawer taps are matched by
 * position, so the order of items added in initView must match the branches in
 * mItemViewClickListener. Logout runs from the confirm dialog through viewModel.callLogout to
 * logoutObservable, and then to logoutUser, which clears the session and restarts MainActivity in
 * a new task.
 */
package com.app.familytable.ui.activity

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.app.familytable.R
import com.app.familytable.databinding.ActivityLandingBinding
import com.app.familytable.interface_.onItemViewClickListener
import com.app.familytable.model.MessageModel
import com.app.familytable.model.MesseageListModel
import com.app.familytable.model.SideMenuItem
import com.app.familytable.network.SessionManager
import com.app.familytable.ui.adapter.SideNavAdapter
import com.app.familytable.utils.APIState
import com.app.familytable.utils.CommonUtils
import com.app.familytable.utils.Constants
import com.app.familytable.utils.Log
import com.app.familytable.utils.SocketHelper
import com.app.familytable.utils.Utils
import com.app.familytable.viewmodel.DashboardViewModel
import com.facebook.AccessToken
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.mikhaellopez.circularimageview.CircularImageView
import dagger.hilt.android.AndroidEntryPoint
import java.net.URISyntaxException

@AndroidEntryPoint(AppCompatActivity::class)
class LandingActivity : Hilt_LandingActivity(), SocketHelper.OnMessageReceiveListener {

    lateinit var binding: ActivityLandingBinding
    /**
     * Assigned in onCreate and later dereferenced with !!, so every method using it must run after
     * that assignment.
     */
    var session: SessionManager? = null
    private lateinit var mSideNavAdapter: SideNavAdapter
    private val mSideMenuItem = arrayListOf<SideMenuItem>()
    private var progressDialog: Dialog? = null
    /**
     * Scratch holder reused for each menu entry in initView; it holds no state between calls.
     */
    private var mSideMenuItemAdd: SideMenuItem? = null
    private val viewModel: DashboardViewModel by viewModels()
    /**
     * Lazy so the fragment lookup runs on first use, after setContentView has attached the
     * NavHostFragment; touching it earlier would make the cast fail on a null fragment.
     */
    private val navController: NavController by lazy { (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = ActivityLandingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        session = SessionManager(this@LandingActivity)

        // Created once here and reused by showProgress and hideProgress.
        progressDialog = CommonUtils.showLoadingDialog(this)
        val extras = intent?.extras
        if (extras != null) {
            // A missing "type" key leaves the start destination in place; an unknown value such as
            // "reminder" falls through to notificationFragment.
            if (extras.containsKey("type")) {
                val type = extras.getString("type")
                // Exact, case-sensitive match, unlike the later branches, which ignore case:
                // "Chat" still reaches messageFragment.
                if (type == "add family request") {
                    navController.navigate(R.id.memberInvitationFragment)
                } else if (type.equals("cancelled family event", true)) {
                    navController.navigate(R.id.familyEventsFragment)
                } else if (type.equals("chat", true)) {
                    navController.navigate(R.id.messageFragment)
                } else if (type.equals("add media", true)) {
                    // The media and event types also hide the toolbar notification icon before
                    // navigating.
                    binding.toolbarApp.icNotification.visibility = View.INVISIBLE
                    navController.navigate(R.id.photoVideoFragment)
                } else if (type.equals("event added", true)) {
                    binding.toolbarApp.icNotification.visibility = View.INVISIBLE
                    navController.navigate(R.id.familyEventsFragment)
                } else if (type.equals("event updated", true)) {
                    binding.toolbarApp.icNotification.visibility = View.INVISIBLE
                    navController.navigate(R.id.familyEventsFragment)
                } else {
                    navController.navigate(R.id.notificationFragment)
                }
            }
        }

        // Runs on every destination change, including the first: viewFragment hides the whole
        // toolbar, familyMemberFragment swaps the notification area for the leave-group button,
        // and any other destination restores both.
        navController.addOnDestinationChangedListener { _: NavController, destination: NavDestination, arguments: Bundle? ->
            if (destination.id == R.id.viewFragment) {
                binding.toolbarApp.toolbarLayout.visibility = View.GONE
            } else {
                binding.toolbarApp.toolbarLayout.visibility = View.VISIBLE
            }
            if (destination.id == R.id.familyMemberFragment) {
                binding.toolbarApp.rlLeaveGroup.visibility = View.VISIBLE
                binding.toolbarApp.relativeNotification.visibility = View.GONE
            } else {
                binding.toolbarApp.rlLeaveGroup.visibility = View.GONE
                binding.toolbarApp.relativeNotification.visibility = View.VISIBLE
            }
        }
        // initChat needs a stored authorized user; its !! throws if there is none, since only
        // URISyntaxException is caught.
        initChat()


        //hardware acceleration for the window
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        initView()
        observeViewModel()
    }


    /**
     * Reads the extras of the incoming intent directly; the activity's intent property is not
     * replaced, so it still holds the launching one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val extras = intent?.extras
        if (extras != null) {
            if (extras.containsKey("type")) {
                val type = extras.getString("type")
                Log.d("type", type)
                //notifiaction type..
                if (type.equals("add family request", true)) {
                    // Only this branch checks the current destination, so repeated family-request
                    // notifications don't stack copies of notificationFragment; the other types
                    // navigate every time.
                    if (navController.currentDestination == null || navController.currentDestination?.id != R.id.notificationFragment)
                        navController.navigate(R.id.notificationFragment)

                }
                //cancle event request
                else if (type.equals(
                        "cancelled family event",
                        true
                    )
                ) {
                    navController.navigate(R.id.familyEventsFragment)

                }
                //chat
                else if (type.equals("chat", true)) {
                    navController.navigate(R.id.messageFragment)

                } else if (type.equals("add media", true)) {
                    navController.navigate(R.id.photoVideoFragment)

                } else if (type.equals("event added", true)) {
                    navController.navigate(R.id.familyEventsFragment)

                } else if (type.equals("event updated", true)) {
                    navController.navigate(R.id.familyEventsFragment)

                } else {
                    navController.navigate(R.id.notificationFragment)
                }
            }
        }
    }

    private fun observeViewModel() {
        // The block runs once the activity first reaches STARTED, and observe ties the observer to
        // this activity's lifecycle from then on.
        lifecycleScope.launchWhenStarted {

            viewModel.logoutObservable.observe(this@LandingActivity) {
                when (it) {
                    is APIState.Loading -> {
                        showProgress()
                    }

                    is APIState.Success -> {
                        hideProgress()
                        logoutUser()
                    }

                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(this@LandingActivity, it.exception)
                        // The error text is shown first; the user is then signed out locally only
                        // for these token messages, which must match exactly except "User not
                        // found", which ignores case. Any other error leaves the session in place.
                        if (it.exception == "Token is Invalid." || it.exception == "Token has expired" || it.exception == "Token is Expired." || it.exception == "Authorization Token not found." || it.exception == "The token has been blacklisted" || it.exception.equals(
                                "User not found",
                                ignoreCase = true
                            )

                        ) {
                            logoutUser()
                        }

                    }
                }

            }
        }
    }


    private fun initView() {
        // The header is filled only when a user is stored; inside apply, data refers to that
        // user's data.
        session!!.authorizedUser?.apply {
            binding.navigationView.getHeaderView(0).findViewById<TextView>(R.id.tvEmail)!!.text =
                data.email
            binding.navigationView.getHeaderView(0).findViewById<TextView>(R.id.tvTitle)!!.text =
                data.name
            binding.navigationView.getHeaderView(0).findViewById<CircularImageView>(R.id.ivProfile)
                .also {
                    Utils.setImageUserPlaceHolder(this@LandingActivity, it, data.profile_pic)
                }
        }

        // Cleared first so a repeat call doesn't duplicate entries.
        mSideMenuItem.clear()
        // Locked closed blocks the swipe gesture, but openDrawer from the menu icon still opens it
        // programmatically.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Insertion order fixes the positions: Dashboard 0, Photos & Videos 1, and so on through
        // Logout 8.
        mSideMenuItemAdd = SideMenuItem("Dashboard", R.drawable.ic_dashboard)
        mSideMenuItem.add(mSideMenuItemAdd!!)
        mSideMenuItemAdd = SideMenuItem("Photos & Videos", R.drawable.ic_photo_video)
        mSideMenuItem.add(mSideMenuItemAdd!!)
        mSideMenuItemAdd = SideMenuItem("Family Events", R.drawable.ic_family_event)
        mSideMenuItem.add(mSideMenuItemAdd!!)
        mSideMenuItemAdd = SideMenuItem("My Events", R.drawable.ic_my_events)
        mSideMenuItem.add(mSideMenuItemAdd!!)
        mSideMenuItemAdd = SideMenuItem("Messages", R.drawable.ic_msg)
        mSideMenuItem.add(mSideMenuItemAdd!!)
        mSideMenuItemAdd = SideMenuItem("Member Invitation", R.drawable.ic_member_invitate)
        mSideMenuItem.add(mSideMenuItemAdd!!)
        mSideMenuItemAdd = SideMenuItem("My Profile", R.drawable.ic_my_profile)
        mSideMenuItem.add(mSideMenuItemAdd!!)
        mSideMenuItemAdd = SideMenuItem("Settings", R.drawable.ic_setting)
        mSideMenuItem.add(mSideMenuItemAdd!!)
        mSideMenuItemAdd = SideMenuItem("Logout", R.drawable.ic_logout)
        mSideMenuItem.add(mSideMenuItemAdd!!)

        //all side menu item list adapter
        mSideNavAdapter = SideNavAdapter(this, mSideMenuItem, mItemViewClickListener)

        binding.layoutDrawer.rvSideNav.adapter = mSideNavAdapter

        binding.toolbarApp.ivSideMenu.setOnClickListener { openDrawer() }

    }

    //click side nav item
    private val mItemViewClickListener =
        object : onItemViewClickListener {
            // Positions 1 to 7 take the title from mSideMenuItem at the same index and hide the
            // notification icon; position 0 clears the title and leaves the icon as it is.
            override fun onItemViewClick(view: View, position: Int) {
                when (position) {
                    0 -> {
                        binding.toolbarApp.tvTitle.text = ""
                        navController.navigate(R.id.groupListFragment)
                    }

                    1 -> {
                        navController.navigate(R.id.photoVideoFragment)
                        binding.toolbarApp.tvTitle.text = mSideMenuItem[position].title
                        //hide
                        binding.toolbarApp.icNotification.visibility = View.INVISIBLE
                    }

                    2 -> {
                        navController.navigate(R.id.familyEventsFragment)
                        binding.toolbarApp.tvTitle.text = mSideMenuItem[position].title
                        //hide
                        binding.toolbarApp.icNotification.visibility = View.INVISIBLE
                    }

                    3 -> {
                        navController.navigate(R.id.myEventFragment)
                        binding.toolbarApp.tvTitle.text = mSideMenuItem[position].title
                        //hide
                        binding.toolbarApp.icNotification.visibility = View.INVISIBLE
                    }

                    4 -> {
                        navController.navigate(R.id.messageFragment)
                        binding.toolbarApp.tvTitle.text = mSideMenuItem[position].title
                        //hide
                        binding.toolbarApp.icNotification.visibility = View.INVISIBLE
                    }

                    5 -> {
                        navController.navigate(R.id.memberInvitationFragment)
                        binding.toolbarApp.tvTitle.text = mSideMenuItem[position].title
                        //hide
                        binding.toolbarApp.icNotification.visibility = View.INVISIBLE
                    }

                    6 -> {
                        navController.navigate(R.id.myProfileFragment)
                        binding.toolbarApp.tvTitle.text = mSideMenuItem[position].title
                        //hide
                        binding.toolbarApp.icNotification.visibility = View.INVISIBLE
                    }

                    7 -> {
                        navController.navigate(R.id.settingsFragment)
                        binding.toolbarApp.tvTitle.text = mSideMenuItem[position].title
                        //hide
                        binding.toolbarApp.icNotification.visibility = View.INVISIBLE
                    }

                    // Logout only opens the confirmation; the session is not cleared until the API
                    // result arrives.
                    8 -> {
                        showLogoutDialog()
                    }
                }
                // Runs after every branch, including logout, so the drawer closes behind the
                // dialog.
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            }
        }


    /**
     * Only the positive button triggers the call; both the user token and the device token are
     * dereferenced with !!, so either being null throws.
     */
    private fun showLogoutDialog() {
        Utils.showDialogMessages(this,
            getString(R.string.logout_msg),
            getString(R.string.logout),
            getString(R.string.yes),
            getString(R.string.no),
            { v: View ->
                if (v.id == R.id.txt_positive) {
                    // The result comes back through logoutObservable in observeViewModel, which
                    // shows the progress dialog and then calls logoutUser on success.
                    viewModel.callLogout(
                        "Bearer " + session!!.authorizedUser!!.token, session!!.deviceToken!!
                    )
                }
            },
            true,
            false,
            false,
            true,
            false)
    }

    /**
     * Every SocketHelper callback here is empty, so messages reaching this listener change nothing
     * on this screen.
     */
    override fun onSentMessage(obj: MessageModel) {

    }

    override fun onReceiveSingleMessage(obj: MessageModel) {

    }

    override fun onReceive(arr: ArrayList<MessageModel>) {
    }

    override fun onMessageDelivered(messageId: String) {
    }

    override fun onSendMessageInGroup(obj: MessageModel) {
    }

    override fun onTyping(isTyping: Boolean) {

    }

    override fun onUserListing(arr: ArrayList<MesseageListModel>) {

    }

    override fun onUnreadMsgCount(count: Int) {
    }

    override fun onMessageDeleted(messageId: String) {

    }

    override fun onGroupDelete(msg: String) {
    }

    private fun openDrawer() {
        binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    /**
     * Back closes an open drawer first and only otherwise falls to the default back handling.
     */
    override fun onBackPressed() {  //side menu close
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Clears the stored session, signs out of Facebook only when both an access token and a
     * profile exist, then opens MainActivity with CLEAR_TASK and NEW_TASK so this activity's task
     * is discarded; KEY_LOGOUT tells MainActivity it was reached by logout.
     */
    fun logoutUser() {
        session!!.setLogout()

        if (AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null) {
            LoginManager.getInstance().logOut()
        }
        this@LandingActivity.also {
            val intent = Intent(it, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(Constants.KEY_LOGOUT, true)
            startActivity(intent)
        }
    }

    /**
     * Hiding first means the show check then sees a closed dialog, so a call during a visible
     * dialog dismisses and re-shows it.
     */
    fun showProgress() {
        hideProgress()
        if (progressDialog != null && !progressDialog!!.isShowing) progressDialog!!.show()
    }

    fun hideProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
    }


    /**
     * With mBack true, the back arrow pops the nav back stack and the menu and notification icons
     * are hidden; with false, the menu icon returns but the notification icon keeps whatever
     * visibility it had.
     */
    fun headerControlView(mTitle: String, mBack: Boolean) {
        if (mBack) {
            //Title
            binding.toolbarApp.tvTitle.text = mTitle
            binding.toolbarApp.ivSideMenu.visibility = View.GONE
            binding.toolbarApp.ivLeft.visibility = View.VISIBLE
            binding.toolbarApp.icNotification.visibility = View.INVISIBLE
            // A new listener replaces the old one on each call, so repeated calls don't stack
            // pops.
            binding.toolbarApp.ivLeft.setOnClickListener {
                navController.popBackStack()
            }
        } else {
            binding.toolbarApp.ivSideMenu.visibility = View.VISIBLE
            binding.toolbarApp.ivLeft.visibility = View.GONE
            binding.toolbarApp.tvTitle.text = mTitle
        }
    }

    /**
     * Connects the socket with this activity as listener and then joins a room named by the user
     * id as a string, so id 42 joins "42"; join depends on connect having run first.
     */
    private fun initChat() {
        try {
            val userId = session!!.authorizedUser!!.data.id
            SocketHelper.connectSocket(this@LandingActivity)
            SocketHelper.joinRoom(userId.toString())
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }
}
