/*
 * Robolectric tests of creating, deleting and leaving groups, inviting and editing members, and
 * answering invitations, each started from LandingActivity. Users and groups are set up with
 * TestSupport.call using each user's token, and the user passed to signedIn or signIn is the one
 * whose session the next activity starts with. find, rows and waitFor poll through waitFor, which
 * moves the main looper 100 ms before each check, so navigation, layout and replies can arrive.
 * The last test checks the view models' error results against ReplyServer instead of the screens.
 */
package com.app.familytable

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.network.SessionManager
import com.app.familytable.ui.activity.ChatHistoryActivity
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.fragment.CreateGroupFragment
import com.app.familytable.viewmodel.CreateGroupViewModel
import com.app.familytable.viewmodel.FamilyMemberViewmodel
import com.app.familytable.viewmodel.GroupListViewModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Groups, members and invitations, each job from the dashboard against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class GroupsTest {

    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    private fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    /**
     * Returns the new group's id as a string, the form that the invite and member helpers pass on.
     */
    private fun createGroup(host: AuthenticationModel, name: String): String =
        json(TestSupport.call("POST", "api/add-group", mapOf("group_name" to name, "group_description" to ""), host.token))
            .getAsJsonObject("data").get("id").asString

    /** The host invites the user with the relation of that id; the user answers (1 accept, 2 reject). */
    private fun invite(host: AuthenticationModel, groupId: String, user: AuthenticationModel, relation: Int, answer: String? = "1") {
        // The host sends the invitation with the user's name and email and an empty phone.
        TestSupport.call("POST", "api/add-family-member", mapOf("name" to user.data.name, "email" to user.data.email,
            "country_code" to "+1", "phone" to "", "relation" to "$relation", "group_id" to groupId), host.token)
        // A null answer leaves the invitation pending.
        if (answer == null) return
        // Takes the first of the user's requests for this group; throws if there is none.
        val request = json(TestSupport.call("GET", "api/get-request-list", token = user.token)).getAsJsonArray("data")
            .map { it.asJsonObject }.first { it.get("group_id").asString == groupId }
        TestSupport.call("POST", "api/accept-reject-request", mapOf("request_id" to request.get("id").asString,
            "is_accept" to answer, "group_id" to groupId), user.token)
    }

    /**
     * Returns the group's "members" array, as seen with that user's token.
     */
    private fun members(user: AuthenticationModel, groupId: String) =
        json(TestSupport.call("GET", "api/get-groupmembers-list/$groupId", token = user.token))
            .getAsJsonObject("data").getAsJsonArray("members").map { it.asJsonObject }

    /**
     * Stores the user as the session user, so the next landing() starts as them.
     */
    private fun signIn(user: AuthenticationModel) =
        SessionManager(RuntimeEnvironment.getApplication()).saveAuthorizedUser(user)

    /**
     * Each call creates a new activity, so a test can open the app again as another user.
     */
    private fun landing(): LandingActivity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()

    private fun nav(activity: LandingActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    /**
     * Throws if the nav host has no primary fragment yet.
     */
    private fun fragment(activity: LandingActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Runs the main looper with the clock moving, so layout passes and posted work happen. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun waitFor(condition: () -> Boolean) = TestSupport.waitUntil { settle(); condition() }

    /** Waits until the view is on screen and returns it. */
    private fun <T : View> find(activity: Activity, id: Int): T {
        var view: T? = null
        // The lambda keeps the last lookup, so the non-null view is returned once the wait ends.
        waitFor { view = activity.findViewById(id); view != null }
        return view!!
    }

    /** Waits until the list shows that many rows and returns the row views. */
    private fun rows(activity: Activity, listId: Int, count: Int): List<View> {
        var list: RecyclerView? = null
        // Matching childCount as well as itemCount ensures the rows have been laid out before they
        // are read.
        waitFor { list = activity.findViewById(listId); list?.adapter?.itemCount == count && list?.childCount == count }
        return (0 until count).map { list!!.getChildAt(it) }
    }

    private fun rowText(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    /** Opens the dashboard and taps the group of that name; returns once its member rows are shown. */
    private fun openGroup(name: String, memberCount: Int): LandingActivity {
        val activity = landing()
        // Waits for exactly one group row, so this helper only fits a user who has a single group.
        rows(activity, R.id.rvMember, 1).first { rowText(it, R.id.tvName) == name }.performClick()
        waitFor { nav(activity).currentDestination!!.id == R.id.familyMemberFragment }
        // Waits for the member list to show the given number of rows, host included.
        rows(activity, R.id.rvSearchMember, memberCount)
        return activity
    }

    private fun confirmDialog() =
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_positive)!!.performClick()

    private fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    /** A photo file and a content Uri for it that GalleryProvider answers. */
    private fun photoUri(): Uri {
        // Registers GalleryProvider under "groups.test.photos"; the Uri's path is the file path
        // appended to that authority.
        Robolectric.setupContentProvider(GalleryProvider::class.java, "groups.test.photos")
        val file = File.createTempFile("group", ".jpg")
        // Writes an 8x8 JPEG so that the picked file holds real image data.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.parse("content://groups.test.photos" + file.absolutePath)
    }

    @Test
    fun createGroupWithPhotoFromGallery() {
        TestSupport.signedIn()
        // Granting the permissions first lets the photo chooser open without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val activity = landing()
        find<View>(activity, R.id.addGroup).performClick()
        // The photo card opens the chooser dialog, which needs a settle before it can be found.
        find<View>(activity, R.id.cardEventImage).performClick()
        settle()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.lytGalleryPick)!!.performClick()
        // The gallery option starts an ACTION_PICK request, and the result is delivered back with
        // the photo's Uri.
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(photoUri()))
        find<EditText>(activity, R.id.etEventName).setText("Smiths")
        find<EditText>(activity, R.id.etDetails).setText("Our family")
        find<View>(activity, R.id.btnAdd).performClick()

        waitForToast("Group created successfully")
        waitFor { nav(activity).currentDestination!!.id == R.id.groupListFragment }
        // The new group becomes the only row in the group list.
        assertEquals("Smiths", rowText(rows(activity, R.id.rvMember, 1)[0], R.id.tvName))
    }

    @Test
    fun createGroupChecksPhotoThenName() {
        TestSupport.signedIn()
        val activity = landing()
        find<View>(activity, R.id.addGroup).performClick()
        val save = find<View>(activity, R.id.btnAdd)

        // Saving an empty form fails first on the photo.
        save.performClick()
        assertEquals(str(R.string.error_group_image), ShadowToast.getTextOfLatestToast())
        val photo = photoUri()
        // a pick the gallery has no file path for is skipped
        fragment(activity).onActivityResult(CreateGroupFragment.PICK_REQUEST_CODE, Activity.RESULT_OK, Intent().setData(Uri.parse("content://groups.test.photos")))
        save.performClick()
        assertEquals(str(R.string.error_group_image), ShadowToast.getTextOfLatestToast())
        // Delivering the result straight to the form skips the chooser; with a usable photo the
        // next failing check is the name.
        fragment(activity).onActivityResult(CreateGroupFragment.PICK_REQUEST_CODE, Activity.RESULT_OK, Intent().setData(photo))
        save.performClick()
        assertEquals(str(R.string.error_group_name), ShadowToast.getTextOfLatestToast())
    }

    /** A form left for another screen and come back to closes only itself once saved. */
    @Test
    fun formsComeBackToCloseOnlyThemselves() {
        TestSupport.signedIn("Hannah Host")
        val activity = landing()
        // Moves from the form to settings and back, so the form comes back on screen before it is
        // saved.
        fun detour(form: Int) {
            waitFor { nav(activity).currentDestination!!.id == form }
            nav(activity).navigate(R.id.settingsFragment)
            settle()
            nav(activity).popBackStack()
            // Waits until the returned form's save button is on screen again.
            waitFor { activity.findViewById<View>(R.id.btnAdd) != null }
        }
        find<View>(activity, R.id.addGroup).performClick()
        detour(R.id.createGroupFragment)
        fragment(activity).onActivityResult(CreateGroupFragment.PICK_REQUEST_CODE, Activity.RESULT_OK, Intent().setData(photoUri()))
        find<EditText>(activity, R.id.etEventName).setText("Smiths")
        find<View>(activity, R.id.btnAdd).performClick()
        waitForToast("Group created successfully")
        // Saving closes only the form, so the group list is shown rather than the settings screen.
        waitFor { nav(activity).currentDestination?.id == R.id.groupListFragment }

        rows(activity, R.id.rvMember, 1)[0].performClick()
        find<View>(activity, R.id.addFamilyMember).performClick()
        detour(R.id.addFamilyMemberFragment)
        val relation = find<Spinner>(activity, R.id.spinRelation)
        // Waits until the relation list has loaded all 20 items before selecting one.
        waitFor { relation.adapter?.count == 20 }
        find<EditText>(activity, R.id.etUserName).setText("Ivy")
        find<EditText>(activity, R.id.etUserEmail).setText(TestSupport.uniqueEmail())
        relation.setSelection(5)
        settle()
        find<View>(activity, R.id.btnAdd).performClick()
        waitForToast("Member request send successfully")
        // After the detour, saving returns to the member list.
        waitFor { nav(activity).currentDestination?.id == R.id.familyMemberFragment }
    }

    /** The old dashboard's add button opens the member form; screens left hold no observers on the activity. */
    @Test
    fun homeOpensMemberFormAndScreensLeftLetGo() {
        val host = TestSupport.signedIn()
        val groupId = createGroup(host, "Hosts")
        val activity = landing()
        rows(activity, R.id.rvMember, 1)
        // Counts the activity's lifecycle observers before any other screen is opened; the count
        // is compared after they are left.
        val observers = (activity.lifecycle as LifecycleRegistry).observerCount
        nav(activity).navigate(R.id.memberInvitationFragment)
        waitFor { activity.findViewById<View>(R.id.rvMemberInvitation) != null && activity.findViewById<View>(R.id.layoutNoData)?.visibility == View.VISIBLE }
        Settings.Global.putInt(activity.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1) // no location fix
        // The dashboard gets the group id as an int argument.
        nav(activity).navigate(R.id.homeFragment, Bundle().apply { putInt("group_id", groupId.toInt()) })
        find<View>(activity, R.id.addFamilyMem).performClick()
        // Even with the GPS message shown, the add button still opens the member form.
        assertEquals(str(R.string.enable_gps), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.addFamilyMemberFragment, nav(activity).currentDestination!!.id)
        // The form receives the same group id as a string argument.
        assertEquals(groupId, nav(activity).currentBackStackEntry!!.arguments!!.getString("group_id"))
        waitFor { activity.findViewById<Spinner>(R.id.spinRelation)?.adapter != null }
        nav(activity).popBackStack(R.id.groupListFragment, false)
        settle()
        // Popping back to the group list must leave the activity with no more lifecycle observers
        // than it had before.
        assertEquals(observers, (activity.lifecycle as LifecycleRegistry).observerCount)
    }

    @Test
    fun membersListedAndFilteredByRelation() {
        val host = TestSupport.signedIn("Hannah Host")
        val groupId = createGroup(host, "Hosts")
        // Fred is invited with relation 1 and Mia with 2; both accept, so the list shows three
        // members with the host first.
        invite(host, groupId, TestSupport.signUp("Fred"), 1)
        val mia = TestSupport.signUp("Mia")
        invite(host, groupId, mia, 2)
        val activity = openGroup("Hosts", 3)
        val shown = rows(activity, R.id.rvSearchMember, 3)
        assertEquals(listOf("Hannah Host", "Fred", "Mia"), shown.map { rowText(it, R.id.tvName) })
        // The host's row shows "Group Host", and the invited members show the names of their
        // relations.
        assertEquals(listOf("Group Host", "Father", "Mother"), shown.map { rowText(it, R.id.tvRelation) })

        // "moth" matches only Mia's relation, "Mother", so the search filters on relation as well.
        find<EditText>(activity, R.id.etSearch).setText("moth")
        val filtered = rows(activity, R.id.rvSearchMember, 1)
        assertEquals("Mia", rowText(filtered[0], R.id.tvName))
        filtered[0].findViewById<View>(R.id.ivEdit)!!.performClick()
        // Editing a member opens the form filled with that member's details.
        assertEquals(mia.data.email, find<EditText>(activity, R.id.etUserEmail).text.toString())
    }

    @Test
    fun inviteMemberWhoAcceptsAndRejects() {
        val host = TestSupport.signedIn("Hannah Host")
        createGroup(host, "Hosts")
        val invitee = TestSupport.signUp("Ivy")
        val other = TestSupport.signUp("Otto")
        val otherGroup = createGroup(other, "Ottos")
        // Otto's invitation to Ivy stays pending, so Ivy has two requests to answer.
        invite(other, otherGroup, invitee, 4, answer = null)

        val activity = openGroup("Hosts", 1)
        find<View>(activity, R.id.addFamilyMember).performClick()
        val relation = find<Spinner>(activity, R.id.spinRelation)
        waitFor { relation.adapter?.count == 20 }
        find<EditText>(activity, R.id.etUserName).setText("Ivy")
        find<EditText>(activity, R.id.etUserEmail).setText(invitee.data.email)
        // Position 5 is the relation the server later reports for Ivy as "Brother".
        relation.setSelection(5)
        settle()
        find<View>(activity, R.id.btnAdd).performClick()
        waitForToast("Member request send successfully")
        waitFor { nav(activity).currentDestination!!.id == R.id.familyMemberFragment }

        signIn(invitee)
        val invited = landing()
        waitFor { nav(invited).currentDestination != null }
        nav(invited).navigate(R.id.memberInvitationFragment)
        // Hannah's request comes first and Otto's second.
        val requests = rows(invited, R.id.rvMemberInvitation, 2)
        assertEquals(listOf("Hannah Host", "Otto"), requests.map { rowText(it, R.id.tvName) })
        // Rejects Otto's request, which leaves one row to accept.
        requests[1].findViewById<View>(R.id.btnReject)!!.performClick()
        waitForToast("Request Rejected Successfully")
        rows(invited, R.id.rvMemberInvitation, 1)[0].findViewById<View>(R.id.btnAccept)!!.performClick()
        waitForToast("Request accepted successfully.")
        waitFor { invited.findViewById<View>(R.id.layoutNoData)?.visibility == View.VISIBLE }

        val groupId = json(TestSupport.call("GET", "api/get-all-group", token = host.token)).getAsJsonArray("data")[0].asJsonObject.get("id").asString
        val ivy = members(host, groupId).single { it.get("name").asString == "Ivy" }
        assertEquals("Brother", ivy.getAsJsonObject("relation").get("name").asString)
        // The rejected invitation does not make Ivy a member of Otto's group.
        assertTrue(members(other, otherGroup).none { it.get("member_id").asInt == invitee.data.id })
    }

    @Test
    fun inviteChecksInOrder() {
        val host = TestSupport.signedIn()
        val groupId = createGroup(host, "Hosts")
        val activity = landing()
        waitFor { nav(activity).currentDestination != null }
        // Opens the add form directly in add mode for the new group.
        nav(activity).navigate(R.id.addFamilyMemberFragment, Bundle().apply { putBoolean("is_edit", false); putString("group_id", groupId) })
        waitFor { activity.findViewById<Spinner>(R.id.spinRelation)?.adapter != null }
        val save = find<View>(activity, R.id.btnAdd)
        val messages = mutableListOf<String>()
        fun attempt(name: String, email: String, mobile: String) {
            find<EditText>(activity, R.id.etUserName).setText(name)
            find<EditText>(activity, R.id.etUserEmail).setText(email)
            find<EditText>(activity, R.id.etMobile).setText(mobile)
            save.performClick()
            messages.add(ShadowToast.getTextOfLatestToast())
        }
        // Each attempt fills all three fields and records the toast; a name of only a space fails
        // the name check.
        attempt(" ", "", "")
        attempt("Ivy", " ", "")
        // An email without "@" fails the email-format check.
        attempt("Ivy", "ivy.example.com", "")
        // Five digits fail the phone check, while ten digits pass and leave only the missing
        // relation.
        attempt("Ivy", "ivy@example.com", "12345")
        attempt("Ivy", "ivy@example.com", "1234567890")
        assertEquals(listOf(R.string.error_family_member_name, R.string.error_family_member_email, R.string.member_error_valid_email,
            R.string.error_valid_phone, R.string.member_error_relation).map { str(it) }, messages)
        // No attempt passes every check, so the form stays open.
        assertEquals(R.id.addFamilyMemberFragment, nav(activity).currentDestination!!.id)
    }

    /** After each return from the member form, the list is fresh and the dashboard's back stack stays whole. */
    @Test
    fun hostEditsMemberThenDeletesGroup() {
        val host = TestSupport.signedIn("Hannah Host")
        // "Others" is created first so the dashboard keeps a group after "Hosts" is deleted.
        createGroup(host, "Others")
        invite(host, createGroup(host, "Hosts"), TestSupport.signUp("Sam"), 3)
        val activity = landing()
        rows(activity, R.id.rvMember, 2).first { rowText(it, R.id.tvName) == "Hosts" }.performClick()
        // Sam is the second member row, after the host.
        fun editSam() = rows(activity, R.id.rvSearchMember, 2)[1].findViewById<View>(R.id.ivEdit)!!.performClick()
        editSam()
        // The spinner reaching position 3 shows that the form has loaded Sam's details.
        waitFor { activity.findViewById<Spinner>(R.id.spinRelation)?.selectedItemPosition == 3 }
        find<EditText>(activity, R.id.etMobile).setText("5551234567")
        find<View>(activity, R.id.btnAdd).performClick()
        waitForToast("Family member updated successfully")
        waitFor { nav(activity).currentDestination!!.id == R.id.familyMemberFragment }
        // Opening the form again shows the new mobile, so the list was reloaded after the save.
        editSam()
        assertEquals("5551234567", find<EditText>(activity, R.id.etMobile).text.toString())
        // Leaving with the back arrow and no save must also return to the member list.
        find<View>(activity, R.id.ivLeft).performClick()
        waitFor { nav(activity).currentDestination!!.id == R.id.familyMemberFragment }
        rows(activity, R.id.rvSearchMember, 2)
        find<View>(activity, R.id.imgDeleteGroup).performClick()
        confirmDialog()

        waitForToast("Group deleted successfully")
        // Only "Others" remains, and opening it still reaches the member list.
        rows(activity, R.id.rvMember, 1).single { rowText(it, R.id.tvName) == "Others" }.performClick()
        waitFor { nav(activity).currentDestination!!.id == R.id.familyMemberFragment }
    }

    @Test
    fun hostRemovesMemberBySwipe() {
        val host = TestSupport.signedIn("Hannah Host")
        val groupId = createGroup(host, "Hosts")
        invite(host, groupId, TestSupport.signUp("Dora"), 4)
        val activity = openGroup("Hosts", 2)
        val row = rows(activity, R.id.rvSearchMember, 2)[1]
        // Child 1 of the row is the layer the swipe moves.
        val main = (row as android.view.ViewGroup).getChildAt(1)
        fun touch(action: Int, x: Float) {
            val event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 20f, 0)
            row.dispatchTouchEvent(event)
            event.recycle()
        }
        // Drags left from x 250 to 100 at y 20, 150 px in all, which must shift the layer to a
        // negative translationX.
        touch(MotionEvent.ACTION_DOWN, 250f)
        touch(MotionEvent.ACTION_MOVE, 200f)
        touch(MotionEvent.ACTION_MOVE, 100f)
        assertTrue(main.translationX < 0)
        touch(MotionEvent.ACTION_UP, 100f)
        // The delete button is clicked after the swipe.
        row.findViewById<View>(R.id.ivDelete)!!.performClick()
        confirmDialog()

        waitForToast("Member removed successfully.")
        assertEquals(listOf("Hannah Host"), rows(activity, R.id.rvSearchMember, 1).map { rowText(it, R.id.tvName) })
        // The server's member list for the group drops to just the host.
        assertEquals(1, members(host, groupId).size)
    }

    @Test
    fun memberLeavesGroup() {
        // The host is only signed up, while Leo is signed in, so the app runs as a member rather
        // than the host.
        val host = TestSupport.signUp("Hannah Host")
        val groupId = createGroup(host, "Hosts")
        val member = TestSupport.signedIn("Leo")
        invite(host, groupId, member, 3)
        // Leo sees two members, himself and the host, and gets the leave option.
        val activity = openGroup("Hosts", 2)
        find<View>(activity, R.id.tvLeaveGroup).performClick()
        confirmDialog()

        waitForToast("You left this group successfully")
        waitFor { nav(activity).currentDestination!!.id == R.id.groupListFragment }
        // Leaving removes Leo on the server, leaving only the host.
        assertEquals(1, members(host, groupId).size)
    }

    @Test
    fun hostDeletesGroup() {
        val host = TestSupport.signedIn("Hannah Host")
        createGroup(host, "Hosts")
        val activity = openGroup("Hosts", 1)
        find<View>(activity, R.id.imgDeleteGroup).performClick()
        confirmDialog()

        waitForToast("Group deleted successfully")
        waitFor { nav(activity).currentDestination!!.id == R.id.groupListFragment }
        // With no groups left, the group list shows its no-data layout.
        waitFor { activity.findViewById<View>(R.id.layoutNoData)?.visibility == View.VISIBLE }
        // The server also reports no groups for the host.
        assertEquals(0, json(TestSupport.call("GET", "api/get-all-group", token = host.token)).getAsJsonArray("data").size())
    }

    @Test
    fun messageMemberOpensChat() {
        val host = TestSupport.signedIn("Hannah Host")
        val groupId = createGroup(host, "Hosts")
        val member = TestSupport.signUp("Max")
        invite(host, groupId, member, 1)
        val activity = openGroup("Hosts", 2)
        rows(activity, R.id.rvSearchMember, 2)[1].findViewById<View>(R.id.btnMsg)!!.performClick()

        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatHistoryActivity::class.java.name, chat.component!!.className)
        // The chat screen gets the member's id as a string extra and the member's name.
        assertEquals("${member.data.id}", chat.getStringExtra("userId"))
        assertEquals("Max", chat.getStringExtra("name"))
    }

    @Test
    fun groupRequestsEndInAnErrorWhenTheServerFails() = ReplyServer().use { server ->
        val create = CreateGroupViewModel(server.repository)
        val groups = GroupListViewModel(server.repository)
        val members = FamilyMemberViewmodel(server.repository)
        // Each view model call must end its observable in an error when the server fails.
        server.endsInError(create.createGroupObserver) { create.callCreateGroup("t", TestSupport.form()) }
        server.endsInError(groups.groupListObserver) { groups.callGetGroupList("t") }
        server.endsInError(members.memberListObservable) { members.getMemberByGroup("t", "1") }
        server.endsInError(members.addFamilyMemberObservable) { members.callAddFamilyMember("t", "Sam", "s@example.com", "+1", "555", "1", "", "1") }
        server.endsInError(members.relationListObservable) { members.callGetRelationList("t") }
        server.endsInError(members.getSearchMemberListObservable()) { members.callSearchMemberList("t", "Sam") }
        server.endsInError(members.deleteFamilyMemberObservable) { members.callDeleteFamilyMember("t", "1") }
        server.endsInError(members.deleteGroupDataObservable) { members.callDeleteGroup("t", "1") }
        server.endsInError(members.leaveGroupDataObservable) { members.callLeaveGroup("t", "1") }
    }
}
