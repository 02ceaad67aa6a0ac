/*
 * Exercises the profile, settings, change-password and notifications screens of the landing
 * activity under Robolectric, with data set up and checked through TestSupport.call. Tests open a
 * screen from the side menu with fromMenu or from the toolbar bell with openNotifications. shown
 * then waits until the navigation host's primary fragment has the expected type, and the test acts
 * through that screen's binding. Results are checked three ways: on the toast, on the user kept by
 * SessionManager and on the server's own record. Several tests take a screen's view model before
 * leaving it and then check that none of its LiveData is still observed.
 */
package com.app.familytable

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.app.familytable.TestSupport.call
import com.app.familytable.TestSupport.waitUntil
import com.app.familytable.databinding.FragmentNotificationBinding
import com.app.familytable.databinding.ItemNotificationListBinding
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.network.SessionManager
import com.app.familytable.ui.activity.ChangePasswordActivity
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.activity.MainActivity
import com.app.familytable.ui.adapter.SideNavAdapter
import com.app.familytable.ui.fragment.MyProfileFragment
import com.app.familytable.ui.fragment.NotificationFragment
import com.app.familytable.ui.fragment.SettingsFragment
import com.app.familytable.utils.Constants
import com.app.familytable.viewmodel.MyProfileViewModel
import com.app.familytable.viewmodel.NotificationViewModel
import com.app.familytable.viewmodel.SettingViewModel
import com.bumptech.glide.request.Request
import com.facebook.internal.FacebookInitProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import javax.imageio.ImageIO

/** Profile, settings, change password, delete account and the notifications list (issue 10). */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /**
     * Application object used to grant permissions, read strings and open SessionManager.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun profileShowsTheUserAndSavesNameDetailsAndPicture() {
        val user = TestSupport.signedIn("Pat Doe")
        // Sets phone and country code on the server before the screen opens, so the profile it
        // loads shows them.
        call("POST", "api/update-profile", mapOf("name" to "Pat Doe", "phone" to "5551234567", "country_code" to "+44"), user.token)
        // Menu position 6 opens the profile.
        val landing = fromMenu(6)
        val screen = shown<MyProfileFragment>(landing).binding
        // Taken from the fragment's own ViewModelStore, so it is the instance tied to that screen.
        // It stays reachable after the screen closes.
        val model = ViewModelProvider(shown<MyProfileFragment>(landing))[MyProfileViewModel::class.java]
        // The email filled in means the profile request has answered.
        waitUntil { screen.etUserEmail.text.toString() == user.data.email }
        assertEquals("Pat Doe", screen.etUserName.text.toString())
        assertEquals("5551234567", screen.etMobile.text.toString())
        assertEquals("+44", screen.ccp.selectedCountryCodeWithPlus)
        // Fields are read-only until the save button switches the screen to editing.
        assertFalse(screen.etUserName.isEnabled)

        // The first tap only enables editing. The save happens on the second tap further down.
        screen.btnSaveChanges.performClick()
        assertTrue(screen.etUserName.isEnabled && screen.etMobile.isEnabled)
        screen.etUserName.setText("Pat Smith")
        screen.etMobile.setText("9876543210")
        // Phone code 91 must be saved as "+91".
        screen.ccp.setCountryForPhoneCode(91)
        // a picture from the gallery, after one the gallery has no file path for
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // A real 4×4 JPEG, so the picture has image data to send.
        val photo = File.createTempFile("photo", ".jpg").also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        Robolectric.setupContentProvider(GalleryProvider::class.java, "gallery.test")
        // The first pass uses a URI with no path, the second the temp file's path. Both go through
        // the same chooser and pick flow, and only the second yields a file for the upload.
        for (path in listOf("", photo.path)) {
            screen.ivUpdateProfilePic.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.lytGalleryPick)!!.performClick()
            // The gallery pick is started with ACTION_PICK and returned through receiveResult for
            // that same intent.
            val pick = shadowOf(landing).nextStartedActivity
            assertEquals(Intent.ACTION_PICK, pick.action)
            shadowOf(landing).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://gallery.test" + path)))
        }
        screen.btnSaveChanges.performClick()

        // After a successful save the app navigates to the group list, and the success toast is
        // checked there.
        waitUntil { navHost(landing).navController.currentDestination?.id == R.id.groupListFragment }
        assertEquals(app.getString(R.string.profile_success), ShadowToast.getTextOfLatestToast())
        // the profile's view is gone, and with it what listened to its results
        assertFalse(TestSupport.observed(model.updateProfileObservable, model.myProfileObservable))
        // Reads the profile back from the server to check what was stored.
        val saved = Gson().fromJson(call("GET", "api/profile/${user.data.id}", null, user.token), AuthenticationModel::class.java).data
        assertEquals(listOf("Pat Smith", "9876543210", "+91"), listOf(saved.name, saved.phone, saved.country_code))
        assertTrue(saved.profile_pic.endsWith(".jpg"))
        // The session's copy of the user carries the same picture URL as the server.
        assertEquals(saved.profile_pic, SessionManager(app).authorizedUser!!.data.profile_pic)
        // the drawer header was given the new picture to load
        val header = landing.binding.navigationView.getHeaderView(0).findViewById<View>(R.id.ivProfile)!!
        // Glide stores its Request in the view's tag. Its private model field holds what was
        // loaded, so reflection reads it and compares it with the saved URL.
        val request = header.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request
        assertEquals(saved.profile_pic, request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request))
    }

    @Test
    fun profileChecksNameAndPhoneBeforeSaving() {
        TestSupport.signedIn()
        val landing = fromMenu(6)
        val screen = shown<MyProfileFragment>(landing).binding
        waitUntil { screen.etUserEmail.text.isNotEmpty() }
        // Switches to editing, so the next taps validate and try to save.
        screen.btnSaveChanges.performClick()

        // A name of only a space is rejected like an empty one.
        screen.etUserName.setText(" ")
        screen.btnSaveChanges.performClick()
        assertEquals(app.getString(R.string.error_name), ShadowToast.getTextOfLatestToast())
        screen.etUserName.setText("Pat")
        // Five digits are rejected as a phone number.
        screen.etMobile.setText("12345")
        screen.btnSaveChanges.performClick()
        assertEquals(app.getString(R.string.error_valid_phone), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsSwitchShowsAndStoresTheNotificationSetting() {
        val user = TestSupport.signedIn()
        // Menu position 7 opens the settings.
        val landing = fromMenu(7)
        val model = ViewModelProvider(shown<SettingsFragment>(landing))[SettingViewModel::class.java]
        val screen = shown<SettingsFragment>(landing).binding
        // A new account starts with notifications on.
        assertTrue(screen.switchNotification.isChecked)

        screen.switchNotification.performClick()
        // Toggling sends the change. Success shows when the session's user has notification 0.
        waitUntil { SessionManager(app).authorizedUser!!.data.notification == 0 }
        // another screen from the menu: the settings view is gone, and with it what listened
        fromMenu(6, landing)
        shown<MyProfileFragment>(landing)
        assertFalse(TestSupport.observed(model.settingObservable, model.deleteAccountObservable))
        val saved = Gson().fromJson(call("GET", "api/profile/${user.data.id}", null, user.token), AuthenticationModel::class.java)
        // The server stored the new value too.
        assertEquals(0, saved.data.notification)
    }

    @Test
    fun changePasswordChangesItAndTheNewOneLogsIn() {
        val user = TestSupport.signedIn()
        val landing = fromMenu(7)
        val settings = shown<SettingsFragment>(landing).binding
        assertEquals(View.VISIBLE, settings.cardChangePass.visibility)
        settings.cardChangePass.performClick()
        // Change password is opened with startActivity, not for a result, and the next started
        // activity is that screen.
        val started = shadowOf(landing).nextStartedActivity
        assertEquals(ChangePasswordActivity::class.java.name, started.component!!.className)

        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java, started).setup().get()
        // Succeeds only if the first value matches the account's current password.
        submit(screen, "Secret#123", "Better#456", "Better#456")
        // The screen closes itself on success.
        waitUntil { screen.isFinishing }
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast())
        val login = mapOf("email" to user.data.email, "password" to "Better#456", "device_token" to "t", "device_type" to "android")
        // Logging in with the new password returns a token.
        assertTrue(Gson().fromJson(call("POST", "api/login", login), JsonObject::class.java).has("token"))
    }

    @Test
    fun changePasswordChecksEachFieldThenTheServerAnswer() {
        TestSupport.signedIn()
        // Built without an intent, since the checks do not depend on how the screen was opened.
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        // Each row gives the current, new and confirm values and the message expected. The checks
        // cover an empty current password, an empty new password, a new password that fails the
        // strength check, and a confirmation that differs.
        val cases = listOf(
            listOf("", "Better#456", "Better#456") to R.string.error_password,
            listOf("Secret#123", "", "") to R.string.error_password,
            listOf("Secret#123", "weakpass", "weakpass") to R.string.error_valid_password,
            listOf("Secret#123", "Better#456", "Better#457") to R.string.error_password_match
        )
        // These checks run before any request, so the toast is already there after the click and
        // no wait is needed.
        for ((fields, message) in cases) {
            submit(screen, fields[0], fields[1], fields[2])
            assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast())
        }
        // Passes every local check, so the server decides, and its error text is shown as the
        // toast.
        submit(screen, "Wrong#1234", "Better#456", "Better#456")
        waitUntil { ShadowToast.getTextOfLatestToast() == "The old password is incorrect." }
        // On failure the screen stays open.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun deleteAccountAfterConfirmationDeletesItAndLogsOut() {
        // the device starts the Facebook SDK (which the log-out asks) with the process
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.app.familytable.FacebookInitProvider")
        // The account the test deletes.
        val user = TestSupport.signedIn()
        val landing = fromMenu(7)
        // Delete account asks for confirmation. The positive button sends the request.
        shown<SettingsFragment>(landing).binding.cardDeleteAccount.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_positive)!!.performClick()

        // The log-out after deletion starts an activity, and the test waits for it.
        waitUntil { shadowOf(landing).peekNextStartedActivity() != null }
        val started = shadowOf(landing).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The login activity is started with the log-out flag set.
        assertTrue(started.getBooleanExtra(Constants.KEY_LOGOUT, false))
        // The session no longer holds a user.
        assertNull(SessionManager(app).authorizedUser)
        // The server no longer knows the account.
        assertTrue(call("GET", "api/profile/${user.data.id}", null, user.token).contains("User not found"))
    }

    @Test
    fun notificationsListsTheUsersNotificationsNewestFirstWithDates() {
        val user = TestSupport.signedIn()
        // Two invitations from different hosts, Picnic first and Reunion second.
        invite(user, "Picnic")
        invite(user, "Reunion")
        val screen = openNotifications(landing())

        waitUntil { screen.rvNotifications.adapter!!.itemCount == 2 }
        val first = row(screen, 0)
        // Newest first: the Reunion invitation heads the list.
        assertTrue(first.tvMessage.text.endsWith("the group Reunion."))
        assertTrue(row(screen, 1).tvMessage.text.endsWith("the group Picnic."))
        // Today's date in the pattern dd MMM yyyy, taken in UTC. The first row must show exactly
        // this text.
        val today = SimpleDateFormat("dd MMM yyyy").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        assertEquals(today, first.tvTime.text.toString())
    }

    @Test
    fun notificationsDeleteOneBySwipeThenAllAfterConfirmation() {
        val user = TestSupport.signedIn()
        invite(user, "Picnic")
        invite(user, "Reunion")
        val landing = landing()
        val screen = openNotifications(landing)
        // Taken before any deletes so its observers can be checked after the screen closes.
        val model = ViewModelProvider(shown<NotificationFragment>(landing))[NotificationViewModel::class.java]
        waitUntil { screen.rvNotifications.adapter!!.itemCount == 2 }

        // Removes the first row, the Reunion invitation, and leaves Picnic.
        row(screen, 0).ivDelete.performClick()
        waitUntil { screen.rvNotifications.adapter!!.itemCount == 1 }
        assertTrue(row(screen, 0).tvMessage.text.endsWith("the group Picnic."))

        // On the notifications screen the bell clears the whole list after a confirmation.
        landing.binding.toolbarApp.icNotification.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_positive)!!.performClick()
        waitUntil { screen.layoutNoData.visibility == View.VISIBLE }
        // Once the list is empty the bell is hidden, not removed.
        assertEquals(View.INVISIBLE, landing.binding.toolbarApp.icNotification.visibility)
        // The server returns an empty data array, so the clear reached it.
        assertTrue(call("GET", "api/notifications", null, user.token).contains("\"data\":[]"))
        // back on the dashboard nothing listens to the closed list's results any more
        landing.onBackPressed()
        waitUntil { navHost(landing).navController.currentDestination?.id == R.id.groupListFragment }
        assertFalse(TestSupport.observed(model.notificationObservable, model.deleteNotificationObservable))
    }

    @Test
    fun profileAndNotificationRequestsEndInAnErrorWhenTheServerFails() = ReplyServer().use { server ->
        val profile = MyProfileViewModel(server.repository)
        val notifications = NotificationViewModel(server.repository)
        // For each failing reply, all four requests must leave their observables in an Error
        // state.
        for (reply in TestSupport.failedReplies) {
            server.reply = reply
            server.endsInError(profile.myProfileObservable) { profile.callMyProfileAPI("t", 1) }
            server.endsInError(profile.updateProfileObservable) { profile.callUpdateProfile("t", TestSupport.form()) }
            server.endsInError(notifications.notificationObservable) { notifications.callAllNotification("t") }
            server.endsInError(notifications.deleteNotificationObservable) { notifications.callDeleteNotification("t", "1") }
        }
    }

    // ---- helpers ----

    /** Starts the shell (or takes the one given) and taps the side-menu row at this position. */
    private fun fromMenu(position: Int, landing: LandingActivity = landing()): LandingActivity {
        // Calls the adapter's click listener directly with the position, so no row view needs to
        // be laid out or touched.
        val menu = landing.binding.layoutDrawer.rvSideNav
        (menu.adapter as SideNavAdapter).mItemViewClickListener.onItemViewClick(menu, position)
        return landing
    }

    /**
     * Builds and fully sets up a new landing activity.
     */
    private fun landing() = Robolectric.buildActivity(LandingActivity::class.java).setup().get()

    /** Opens the notifications from the dashboard's bell. */
    private fun openNotifications(landing: LandingActivity): FragmentNotificationBinding {
        // The bell is tapped only once the dashboard is showing, so it opens the notifications
        // list.
        waitUntil { navHost(landing).navController.currentDestination?.id == R.id.groupListFragment }
        landing.binding.toolbarApp.icNotification.performClick()
        return shown<NotificationFragment>(landing).binding
    }

    /**
     * The navigation host found by its container id in the activity's fragment manager.
     */
    private fun navHost(landing: LandingActivity) =
        landing.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

    /**
     * T is reified so the is check can test the fragment's type at run time.
     */
    private inline fun <reified T : Fragment> shown(landing: LandingActivity): T {
        // Waits until the shown destination is a T, since navigation may finish on a later pass.
        waitUntil { navHost(landing).childFragmentManager.primaryNavigationFragment is T }
        return navHost(landing).childFragmentManager.primaryNavigationFragment as T
    }

    /**
     * Binds to the row already laid out at that position. The !! fails if the row is not on
     * screen.
     */
    private fun row(screen: FragmentNotificationBinding, position: Int) =
        ItemNotificationListBinding.bind(
            screen.rvNotifications.findViewHolderForAdapterPosition(position)!!.itemView)

    /**
     * Fills the three fields in order, then taps the submit button.
     */
    private fun submit(screen: ChangePasswordActivity, current: String, new: String, confirm: String) {
        screen.binding.etCurrentPassword.setText(current)
        screen.binding.etNewPassword.setText(new)
        screen.binding.etConfirmPassword.setText(confirm)
        screen.binding.btnChangePassword.performClick()
    }

    /** Another user makes a group and invites this one, which leaves this user a notification. */
    private fun invite(user: AuthenticationModel, groupName: String) {
        // Each call signs up a new host account, which creates a group with the given name.
        val host = TestSupport.signUp("Host")
        // The add-family-member request with the user's email is what leaves the user the
        // invitation notification.
        val group = Gson().fromJson(call("POST", "api/add-group", mapOf("group_name" to groupName), host.token), JsonObject::class.java)
        call("POST", "api/add-family-member", mapOf("name" to "Kin", "email" to user.data.email, "country_code" to "",
            "phone" to "", "relation" to "1", "group_id" to group.getAsJsonObject("data").get("id").asString), host.token)
    }
}
