/*
 * Runs the signed-in shell around LandingActivity under Robolectric. It covers the dashboard's
 * group list, the side menu and the screens it opens, logout and the server's token errors, push
 * notifications, the way a push "type" extra routes navigation, and DashboardViewModel's error
 * path. Tests set up data against a real API through TestSupport or plain OkHttp calls, then read
 * the results from views, the NavController and Robolectric shadows. The private helpers hold the
 * order the drawer needs: open it, scroll the row into place, let the looper and the drawer scroll
 * settle, then click. loggedOut gathers the checks that every logout path must pass.
 */
package com.app.familytable

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.app.familytable.network.SessionManager
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.activity.MainActivity
import com.app.familytable.utils.Constants
import com.app.familytable.utils.MyFirebaseMessagingService
import com.app.familytable.viewmodel.DashboardViewModel
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.time.Duration

/**
 * Session state is written before each activity is built, so the activity sees it from its first
 * start.
 */
@RunWith(RobolectricTestRunner::class)
class ShellTest {

    /** The device starts the Facebook SDK's init provider with the process; Robolectric leaves that to the test. */
    @Before
    fun startProcess() {
        // setupContentProvider creates the provider, runs its onCreate and registers it under the
        // authority passed here.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.app.familytable.FacebookInitProvider")
    }

    /**
     * The NavHostFragment is looked up by container id on each call rather than cached, so it
     * follows whichever activity is passed in. The cast throws if that container holds another
     * fragment type.
     */
    private fun nav(activity: LandingActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    /** Runs the main looper on by a second; computeScroll stands for the frame that moves the sliding drawer. */
    private fun settle(activity: LandingActivity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Robolectric draws no frames, so the drawer's slide only reaches its end when
        // computeScroll is called after enough looper time has passed.
        activity.binding.drawerLayout.computeScroll()
        // Idles again so that work posted by the finished slide runs before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps a side menu row as the user does: opens the drawer from the toolbar, then the row. */
    private fun tapMenu(activity: LandingActivity, position: Int) {
        activity.binding.toolbarApp.ivSideMenu.performClick()
        // Scrolling first gives the row a view holder. findViewHolderForAdapterPosition returns
        // null for rows that are not laid out, and the !! would then throw.
        activity.binding.layoutDrawer.rvSideNav.scrollToPosition(position)
        settle(activity)
        activity.binding.layoutDrawer.rvSideNav.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Checks the shared end of every logout: MainActivity is started in a cleared task, the logout
     * extra is set and no user is saved. The intent is returned so a caller can start MainActivity
     * from it.
     */
    private fun loggedOut(activity: LandingActivity): Intent {
        // The started activity is awaited rather than read at once, because it may only appear
        // after the logout work has finished.
        TestSupport.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // Flags are compared exactly: CLEAR_TASK together with NEW_TASK, and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        assertTrue(intent.getBooleanExtra(Constants.KEY_LOGOUT, false))
        assertNull(SessionManager(activity).authorizedUser)
        return intent
    }

    @Test
    fun dashboardGreetsListsGroupsAndOpensTheirScreens() {
        // signedIn returns the saved user, and its token authorizes the direct API call below.
        val user = TestSupport.signedIn("Dana")
        val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        assertEquals(R.id.groupListFragment, nav(activity).currentDestination!!.id)
        assertEquals("Hello Dana", activity.findViewById<TextView>(R.id.tvName)!!.text.toString())
        // A new user has no groups, so the empty-state view is expected once the list has loaded.
        TestSupport.waitUntil { activity.findViewById<View>(R.id.layoutNoData)!!.visibility == View.VISIBLE }

        // The group is made straight through the API as a multipart form with a name field and a
        // 16-byte image part. The response is only closed, never read.
        val group = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("group_name", "Smiths")
            .addFormDataPart("group_photo", "smiths.png", ByteArray(16).toRequestBody("image/png".toMediaType())).build()
        OkHttpClient().newCall(Request.Builder().url(TestSupport.apiUrl + "api/add-group")
            .header("Authorization", "Bearer " + user.token).post(group).build()).execute().close()
        // Tapping side menu row 0 reopens the group list, which must then hold the group made
        // above.
        tapMenu(activity, 0)
        settle(activity)
        val list = activity.findViewById<RecyclerView>(R.id.rvMember)!!
        TestSupport.waitUntil { list.adapter?.itemCount == 1 && list.visibility == View.VISIBLE }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Smiths", row.findViewById<TextView>(R.id.tvName)!!.text.toString())
        assertEquals("No Members", row.findViewById<TextView>(R.id.tvMemberCount)!!.text.toString())
        // A non-null drawable only proves that some image was set, not which one.
        assertNotNull(row.findViewById<ImageView>(R.id.ivProfile)!!.drawable)

        row.performClick()
        assertEquals(R.id.familyMemberFragment, nav(activity).currentDestination!!.id)
        // Opening a group passes its name to the member screen as the group_name argument.
        assertEquals("Smiths", nav(activity).currentBackStackEntry!!.arguments!!.getString("group_name"))
        // Each popBackStack returns to the group list, so the toolbar icon and the add button
        // clicked next belong to the dashboard.
        nav(activity).popBackStack()
        settle(activity)
        activity.binding.toolbarApp.icNotification.performClick()
        assertEquals(R.id.notificationFragment, nav(activity).currentDestination!!.id)
        nav(activity).popBackStack()
        settle(activity)
        activity.findViewById<View>(R.id.addGroup)!!.performClick()
        assertEquals(R.id.createGroupFragment, nav(activity).currentDestination!!.id)
        // is_edit false marks the create screen as adding a new group rather than editing one.
        assertFalse(nav(activity).currentBackStackEntry!!.arguments!!.getBoolean("is_edit"))
    }

    @Test
    fun sideMenuShowsUserAndOpensEachScreenWithItsTitle() {
        val user = TestSupport.signedIn("Mia")
        // profile_pic is set and saved again before the activity is built, so the drawer header
        // loads the picture from the test server's uploads path.
        user.data.profile_pic = TestSupport.apiUrl + "uploads/mia.png"
        SessionManager(RuntimeEnvironment.getApplication()).saveAuthorizedUser(user)
        val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val header = activity.binding.navigationView.getHeaderView(0)
        assertEquals("Mia", header.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        assertEquals(user.data.email, header.findViewById<TextView>(R.id.tvEmail)!!.text.toString())
        assertNotNull(header.findViewById<ImageView>(R.id.ivProfile)!!.drawable)

        // The pairs follow side-menu order from row 1, so index i maps to row i + 1. Row 0 is the
        // group list, and row 8, tried in the logout test, opens the logout dialog.
        val screens = listOf(R.id.photoVideoFragment to "Photos & Videos", R.id.familyEventsFragment to "Family Events",
            R.id.myEventFragment to "My Events", R.id.messageFragment to "Messages",
            R.id.memberInvitationFragment to "Member Invitation", R.id.myProfileFragment to "My Profile",
            R.id.settingsFragment to "Settings")
        screens.forEachIndexed { i, (destination, title) ->
            tapMenu(activity, i + 1)
            assertEquals(destination, nav(activity).currentDestination!!.id)
            assertEquals(title, activity.binding.toolbarApp.tvTitle.text.toString())
            // settle lets the drawer finish closing after the choice; only after that does
            // isDrawerOpen report the closed state.
            settle(activity)
            assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        }
        tapMenu(activity, 0)
        assertEquals(R.id.groupListFragment, nav(activity).currentDestination!!.id)
        // The group list shows an empty toolbar title, unlike every other screen in the menu.
        assertEquals("", activity.binding.toolbarApp.tvTitle.text.toString())
        settle(activity)

        // Back closes an open drawer before it leaves the screen.
        activity.binding.toolbarApp.ivSideMenu.performClick()
        settle(activity)
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        activity.onBackPressed()
        settle(activity)
        assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        assertEquals(R.id.groupListFragment, nav(activity).currentDestination!!.id)
    }

    @Test
    fun logoutConfirmsCallsServerClearsSessionAndShowsLogin() {
        val user = TestSupport.signedIn()
        val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        // Row 8 shows a confirmation dialog before anything is sent.
        tapMenu(activity, 8)
        settle(activity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.txt_positive)!!.performClick()

        val intent = loggedOut(activity)
        // The old token now reads as blacklisted on the server, which shows the app called logout
        // and did not only clear its local session.
        assertTrue(TestSupport.call("GET", "api/get-all-group", token = user.token).contains("The token has been blacklisted"))
        // MainActivity started with the logout intent is already on login right after setup, with
        // no splash time passed.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        assertEquals(R.id.loginFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun tokenErrorsFromServerLogOut() {
        // Two tokens are made unusable on the server: one by logging out, one by deleting its
        // account.
        val blacklisted = TestSupport.signUp()
        TestSupport.call("POST", "api/logout?device_token=test", token = blacklisted.token)
        val deleted = TestSupport.signUp()
        TestSupport.call("DELETE", "api/account-delete/${deleted.data.id}", token = deleted.token)
        val user = TestSupport.signUp()
        // Each bad token, including the empty string, is paired with the server message the app
        // must show as a toast.
        for ((token, message) in listOf("" to "Authorization Token not found.", "not-a-token" to "Token is Invalid.",
                blacklisted.token to "The token has been blacklisted", deleted.token to "User not found")) {
            // copy keeps the user's data and swaps only the token. A new activity is built for
            // each case, so each one starts with that session.
            SessionManager(RuntimeEnvironment.getApplication()).saveAuthorizedUser(user.copy(token = token))
            val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
            loggedOut(activity)
            // The toast carries the server's text unchanged.
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun pushMessageShowsNotificationThatOpensLanding() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // Both pushes carry only data fields: body becomes the notification text, and type travels
        // on the content intent.
        service.onMessageReceived(RemoteMessage.Builder("app").addData("body", "Ann added a photo").addData("type", "add media").build())
        service.onMessageReceived(RemoteMessage.Builder("app").addData("body", "Bob wrote").addData("type", "chat").build())

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Destructuring takes the first two posted notifications, and the test expects the photo
        // push first.
        val (photo, chat) = shadowOf(manager).allNotifications
        assertEquals("Ann added a photo", shadowOf(photo).contentText.toString())
        // savedIntent is the intent the PendingIntent was built from, so its component and extras
        // show what a tap would open.
        val opened = shadowOf(photo.contentIntent).savedIntent
        assertEquals(LandingActivity::class.java.name, opened.component!!.className)
        assertEquals("add media", opened.getStringExtra("type"))
        assertEquals("chat", shadowOf(chat.contentIntent).savedIntent.getStringExtra("type"))
    }

    @Test
    fun pushTypesOpenTheirScreensOnColdStartAndNewIntent() {
        TestSupport.signedIn()
        // Each push type is paired with the screen it must open. Three different event types share
        // the family events screen.
        val routes = listOf("cancelled family event" to R.id.familyEventsFragment, "chat" to R.id.messageFragment,
            "add media" to R.id.photoVideoFragment, "event added" to R.id.familyEventsFragment,
            "event updated" to R.id.familyEventsFragment, "send" to R.id.notificationFragment)
        val app = RuntimeEnvironment.getApplication()
        // On a cold start "add family request" opens member invitation, and that type is tried
        // only on this path.
        for ((type, destination) in routes + ("add family request" to R.id.memberInvitationFragment)) {
            val intent = Intent(app, LandingActivity::class.java).putExtra("type", type)
            val activity = Robolectric.buildActivity(LandingActivity::class.java, intent).setup().get()
            // The type is passed as the assertion message, so a failure names its case.
            assertEquals(type, destination, nav(activity).currentDestination!!.id)
        }

        // One activity is reused and given each intent through newIntent, the path taken when the
        // app is already open.
        val controller = Robolectric.buildActivity(LandingActivity::class.java).setup()
        // On this path "Add Family Request", with capitals, must land on the notification screen
        // instead.
        for ((type, destination) in listOf("Add Family Request" to R.id.notificationFragment) + routes) {
            controller.newIntent(Intent(app, LandingActivity::class.java).putExtra("type", type))
            // Navigation from a new intent may be posted to the looper, so the test settles before
            // checking it.
            settle(controller.get())
            assertEquals(type, destination, nav(controller.get()).currentDestination!!.id)
        }
    }

    @Test
    fun dashboardRequestsEndInAnErrorWhenTheServerFails() = ReplyServer().use { server ->
        val vm = DashboardViewModel(server.repository)
        // Each request is tried against the last of TestSupport.failedReplies and against a 200
        // reply whose body is just "OK". Both must end in an error.
        for (reply in listOf(TestSupport.failedReplies.last(), 200 to "OK")) {
            // reply is set before the calls, so both requests get the same answer.
            server.reply = reply
            server.endsInError(vm.memberListObservable) { vm.getMemberByGroup("t", "1") }
            server.endsInError(vm.logoutObservable) { vm.callLogout("t", "device") }
        }
    }
}
