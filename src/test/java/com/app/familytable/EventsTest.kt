/*
 * Robolectric tests that drive the family events screens inside LandingActivity against an API
 * reached with TestSupport.call and OkHttp. setUp signs a user in and creates their "Smiths" group
 * through the API. Each screen test then seeds events on the server with addEvent and cancelEvent,
 * opens a screen from the side menu with open, waits for laid-out rows with waitForRows, and
 * checks each row's text and visibility. open must run before current, pickPicture or fillForm,
 * because it assigns the activity they read. The last test feeds failed replies from ReplyServer
 * straight into FamilyEventsViewModel.
 */
package com.app.familytable

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.familytable.databinding.FragmentAddFamilyEventsBinding
import com.app.familytable.databinding.FragmentFamilyEventsBinding
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.model.GroupListModel
import com.app.familytable.network.SessionManager
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.fragment.AddFamilyEventsFragment
import com.app.familytable.ui.fragment.FamilyEventsFragment
import com.app.familytable.ui.fragment.MyEventFragment
import com.app.familytable.viewmodel.FamilyEventsViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class EventsTest {
    /**
     * Set by setUp before each test; its token authorises every API call the helpers make.
     */
    private lateinit var user: AuthenticationModel
    /**
     * Id of the "Smiths" group created in setUp; serverEvent looks events up only in this group.
     */
    private var groupId = 0
    /**
     * Assigned only by open; current and pickPicture read it, so they fail with an
     * uninitialised-property error if called before open.
     */
    private lateinit var activity: LandingActivity

    @Before
    fun setUp() {
        user = TestSupport.signedIn("Event Owner")
        groupId = createGroup("Smiths")
    }

    @Test
    fun familyEventsListTheChosenGroupsEventsAndRefresh() {
        // A second group gives the spinner two entries, so selecting position 1 switches the list
        // to "Joneses".
        val otherGroup = createGroup("Joneses")
        addEvent(groupId, "Grandma's party", "Birthday", "Cake at noon")
        // The cancelled event stays in the same group so that a cancelled row can be compared with
        // an active one.
        cancelEvent(addEvent(groupId, "Beach day", "Holiday", "Sea"))
        addEvent(otherGroup, "Reunion", "Family Reunion", "All of us")
        // Two rows are expected, not three, because "Reunion" belongs to the other group.
        val b = open<FamilyEventsFragment>(2).binding
        waitForRows(b, 2)
        // The list starts on the first cached group, which is "Smiths".
        assertEquals("Smiths", (b.spinCategory.selectedView as TextView).text.toString())
        val party = row(b, 0)
        assertEquals("Birthday", text(party, R.id.tvEventTitle))
        assertEquals("Grandma's party", text(party, R.id.tvEventName))
        // addEvent always dates events 10 days ahead, so the row shows that day in "dd MMM yyyy"
        // form.
        assertEquals(displayDate(10), text(party, R.id.tvDate))
        assertEquals("Cake at noon", text(party, R.id.tvDescription))
        assertEquals(View.GONE, party.requireViewById<View>(R.id.tvCancel).visibility)
        val beach = row(b, 1)
        // A cancelled row shows its cancel label, disables the reminder toggle and hides the edit
        // button.
        assertEquals(View.VISIBLE, beach.requireViewById<View>(R.id.tvCancel).visibility)
        assertFalse(beach.requireViewById<View>(R.id.tvONOFF).isEnabled)
        assertEquals(View.GONE, beach.requireViewById<View>(R.id.ivEdit).visibility)

        b.spinCategory.setSelection(1)
        // The extra check on the row's name is needed as well as the count, because only the name
        // shows that the row comes from the newly chosen group.
        waitForRows(b, 1) { text(row(b, 0), R.id.tvEventName) == "Reunion" }
        // Added after the list has loaded, so it can appear only once the list is refreshed;
        // choosing category "Other" sends "Outing" as the custom name.
        addEvent(otherGroup, "Picnic", "Other", "Sandwiches", other = "Outing")
        pullToRefresh(b.swipeToRef)
        waitForRows(b, 2)
        // For an "Other" event the title shows the custom category name, "Outing", not "Other".
        assertEquals("Outing", text(row(b, 1), R.id.tvEventTitle))
    }

    @Test
    fun myEventsListMyEventsWithEditButtons() {
        addEvent(groupId, "Anniversary dinner", "Anniversary", "Table for two")
        cancelEvent(addEvent(groupId, "Old plan", "Holiday", "Dropped"))
        val b = open<MyEventFragment>(3).binding
        // My Events lists the user's own events, both the active and the cancelled one.
        waitForRows(b, 2)
        assertEquals("Anniversary dinner", text(row(b, 0), R.id.tvEventName))
        assertEquals(View.VISIBLE, row(b, 0).requireViewById<View>(R.id.ivEdit).visibility)
        // The edit button is shown only for the active event; the cancelled row hides it and shows
        // the cancel label.
        assertEquals(View.GONE, row(b, 1).requireViewById<View>(R.id.ivEdit).visibility)
        assertEquals(View.VISIBLE, row(b, 1).requireViewById<View>(R.id.tvCancel).visibility)
    }

    @Test
    fun addedEventIsListedInItsGroup() {
        val screen = open<FamilyEventsFragment>(2)
        val list = screen.binding
        // A count of 0 also requires the no-data layout to be visible, so this waits until the
        // empty list has really been drawn.
        waitForRows(list, 0)
        list.addFamilyMember.performClick()
        // The form's model is captured now so it can still be checked after the form has closed.
        val formModel = model(current<AddFamilyEventsFragment>())
        val form = current<AddFamilyEventsFragment>().binding
        // the list's view is gone while the form is open, and with it what listened to its results
        assertFalse(listened(model(screen)))
        // Waits until the category spinner holds more than one item before filling the form.
        TestSupport.waitUntil { form.spinCategory.count > 1 }
        fillForm(form)
        form.btnAdd.performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "Event added successfully" }
        val back = current<FamilyEventsFragment>().binding
        // Once the form has saved and closed, nothing observes the form's model any more.
        assertFalse(listened(formModel))
        waitForRows(back, 1)
        // fillForm chooses "Other" with the name "Potluck" and a date 3 days ahead, so the new row
        // shows those values.
        assertEquals("Potluck", text(row(back, 0), R.id.tvEventTitle))
        assertEquals("Summer picnic", text(row(back, 0), R.id.tvEventName))
        assertEquals(displayDate(3), text(row(back, 0), R.id.tvDate))
        assertEquals("Bring a blanket", text(row(back, 0), R.id.tvDescription))
    }

    @Test
    fun addEventChecksEachFieldInOrder() {
        open<FamilyEventsFragment>(2).binding.addFamilyMember.performClick()
        val form = current<AddFamilyEventsFragment>().binding
        TestSupport.waitUntil { form.spinCategory.count > 1 }
        // a picture the gallery has no file path for leaves the form without one
        pickPicture(form, "")
        form.btnAdd.performClick()
        // With no picture set, the first check to fail is the picture check.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_event_image), ShadowToast.getTextOfLatestToast())
        val messages = ArrayList<String>()
        // fillForm calls this block before each of its six fields, so each click finds one more
        // field filled and collects the next message.
        fillForm(form) {
            form.btnAdd.performClick()
            messages.add(ShadowToast.getTextOfLatestToast())
        }
        val app = RuntimeEnvironment.getApplication()
        // The image message appears first again because the first beforeEach call runs before
        // fillForm picks a picture.
        assertEquals(listOf(R.string.error_event_image, R.string.error_event_name, R.string.select_your_event_category,
            R.string.enter_other_category_name, R.string.enter_your_event_date, R.string.enter_your_event_details)
            .map { app.getString(it) }, messages)
    }

    @Test
    fun editedEventShowsItsChanges() {
        addEvent(groupId, "Graduation", "Graduation", "Caps on")
        val screen = open<MyEventFragment>(3)
        // Passing the screen lets the test check that this list's model has lost its observers
        // once the form is open.
        val form = openEditForm(screen)
        assertFalse(listened(model(screen)))
        // In edit mode the event name field is disabled, so only the other fields can change.
        assertFalse(form.etEventName.isEnabled)
        form.etDetails.setText("Caps and gowns")
        form.btnAdd.performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "Event updated successfully" }
        val list = current<MyEventFragment>().binding
        // Both conditions are needed because the row can show the old description before the
        // reload arrives.
        TestSupport.waitUntil { list.rvFamilyEvents.childCount == 1 && text(row(list, 0), R.id.tvDescription) == "Caps and gowns" }
        assertEquals("Graduation", text(row(list, 0), R.id.tvEventTitle))
    }

    @Test
    fun cancelledEventIsShownCancelled() {
        addEvent(groupId, "Wedding", "Wedding", "Church at ten")
        // With no argument, openEditForm opens My Events itself and edits the first row.
        val form = openEditForm()
        assertEquals(View.VISIBLE, form.btnCancelEvent.visibility)
        form.btnCancelEvent.performClick()
        // Cancelling asks for confirmation; the dialog's positive button sends the request.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.txt_positive).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "Event cancelled successfully" }
        val list = current<MyEventFragment>().binding
        TestSupport.waitUntil { list.rvFamilyEvents.childCount == 1 && row(list, 0).requireViewById<View>(R.id.tvCancel).visibility == View.VISIBLE }
        // After cancelling, the row's edit button is hidden, just as for events cancelled through
        // the API.
        assertEquals(View.GONE, row(list, 0).requireViewById<View>(R.id.ivEdit).visibility)
    }

    @Test
    fun reminderIsStoredAndShown() {
        val eventId = addEvent(groupId, "Festival", "Festival", "Lanterns")
        val b = open<FamilyEventsFragment>(2).binding
        waitForRows(b, 1)
        // A new event's reminder starts "Off"; tapping the label turns it on.
        assertEquals("Off", text(row(b, 0), R.id.tvONOFF))
        row(b, 0).requireViewById<View>(R.id.tvONOFF).performClick()
        TestSupport.waitUntil { text(row(b, 0), R.id.tvONOFF) == "On" }
        // serverEvent reads the stored event back, so the server's is_reminder value is checked as
        // well as the label.
        assertEquals(1, serverEvent(eventId)["is_reminder"].asInt)
        // The reminder is turned off from a different view, ivNotiOff, and the server value goes
        // back to 0.
        row(b, 0).requireViewById<View>(R.id.ivNotiOff).performClick()
        TestSupport.waitUntil { text(row(b, 0), R.id.tvONOFF) == "Off" }
        assertEquals(0, serverEvent(eventId)["is_reminder"].asInt)
    }

    @Test
    fun eventRequestsEndInAnErrorWhenTheServerFails() = ReplyServer().use { server ->
        val vm = FamilyEventsViewModel(server.repository)
        // Each failed reply is set in turn, and all six calls must end their observable in an
        // error for every one of them.
        for (reply in TestSupport.failedReplies) {
            server.reply = reply
            server.endsInError(vm.addFamilyEventObservable) { vm.callAddFamilyEvent("t", TestSupport.form()) }
            server.endsInError(vm.categoryListObservable) { vm.callGetCategoryList("t") }
            server.endsInError(vm.familyEventListObservable) { vm.callFamilyEventList("t", "1") }
            server.endsInError(vm.familyEventListObservable) { vm.callMyFamilyEventList("t", "1") }
            server.endsInError(vm.cancelEventObservable) { vm.callCancelEvent("t", "1") }
            server.endsInError(vm.eventOnOffReminderObservable) { vm.callEventOnOffReminderRequest("t", "1", "1") }
        }
    }

    // ---- app side ----

    /** Starts the shell, then taps the side menu item at position (2 Family Events, 3 My Events). */
    private inline fun <reified F : Fragment> open(position: Int): F {
        // The spinners read the group list the dashboard caches in the session.
        SessionManager(RuntimeEnvironment.getApplication()).saveGroupList(
            Gson().fromJson(TestSupport.call("GET", "api/get-all-group", token = user.token), GroupListModel::class.java))
        // Builds and sets up a new activity each time and replaces the field, so a test that calls
        // open twice works with the second activity.
        activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val menu = activity.binding.layoutDrawer.rvSideNav
        // Waits because the side menu's rows are laid out only after the main looper runs.
        TestSupport.waitUntil { menu.findViewHolderForAdapterPosition(position) != null }
        menu.findViewHolderForAdapterPosition(position)!!.itemView.requireViewById<View>(R.id.constraintRoot).performClick()
        // The fragment type is inferred from the return type, so current waits for that screen.
        return current()
    }

    /**
     * Returns the FamilyEventsViewModel held in the fragment's own ViewModelStore, creating one
     * there if none exists.
     */
    private fun model(screen: Fragment) = ViewModelProvider(screen)[FamilyEventsViewModel::class.java]

    /** Whether a screen's view model still has an observer of its results. */
    private fun listened(model: FamilyEventsViewModel) = model.run {
        // Checks all five result observables of the model together.
        TestSupport.observed(familyEventListObservable, eventOnOffReminderObservable, categoryListObservable,
            addFamilyEventObservable, cancelEventObservable)
    }

    private inline fun <reified F : Fragment> current(): F {
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The navigation started by a click takes effect on the main looper, so this waits until
        // the primary fragment has the wanted type and a view.
        TestSupport.waitUntil { host.childFragmentManager.primaryNavigationFragment.let { it is F && it.view != null } }
        return host.childFragmentManager.primaryNavigationFragment as F
    }

    private fun openEditForm(screen: MyEventFragment = open(3)): FragmentAddFamilyEventsBinding {
        val list = screen.binding
        waitForRows(list, 1)
        // Taps edit on the first row, which must be an active event because cancelled rows hide
        // their edit button.
        row(list, 0).requireViewById<View>(R.id.ivEdit).performClick()
        val form = current<AddFamilyEventsFragment>().binding
        // A selected position above 0 shows that the form has loaded the event's category into the
        // spinner.
        TestSupport.waitUntil { form.spinCategory.count > 1 && form.spinCategory.selectedItemPosition > 0 }
        return form
    }

    /** Fills the add form field by field in the order of its checks; beforeEach runs before each field. */
    private fun fillForm(form: FragmentAddFamilyEventsBinding, beforeEach: () -> Unit = {}) {
        beforeEach()
        pickPicture(form)
        beforeEach()
        form.etEventName.setText("Summer picnic")
        beforeEach()
        // Finds the position of "Other"; first throws NoSuchElementException if the spinner has no
        // such item.
        val other = (0 until form.spinCategory.count).first { form.spinCategory.getItemAtPosition(it) == "Other" }
        form.spinCategory.setSelection(other)
        // The custom-category field appears only after "Other" is selected, so the next field has
        // to wait for it.
        TestSupport.waitUntil { form.llOtherCategory.visibility == View.VISIBLE }
        beforeEach()
        form.edtCategory.setText("Potluck")
        beforeEach()
        form.tvDate.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Today's midnight, with milliseconds left as they are; the 1000 ms slack in the next
        // check allows for that.
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
        // The picker's minimum date must be no earlier than the start of today, so past days
        // cannot be picked.
        assertTrue("past days are open", picker.datePicker.minDate >= today.timeInMillis - 1000)
        // Three days ahead is chosen, which matches serverDate(3) and displayDate(3) in the
        // checks.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 3) }
        picker.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil { form.tvDate.text.isNotEmpty() }
        // The form shows the chosen date in the "dd-MM-yyyy" form that serverDate produces.
        assertEquals(serverDate(3), form.tvDate.text.toString())
        beforeEach()
        form.etDetails.setText("Bring a blanket")
    }

    /** Takes the gallery path of the picture chooser; the gallery answers with a real file, or with no path for "". */
    private fun pickPicture(form: FragmentAddFamilyEventsBinding, path: String? = null) {
        val app = RuntimeEnvironment.getApplication()
        // Granting the permissions first lets the chooser go ahead without asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        form.cardEventImage.performClick()
        // Picks the gallery option in the chooser dialog, which starts an ACTION_PICK request for
        // a result.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.lytGalleryPick).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, request.action)
        // A three-byte file in the cache directory; its absolute path becomes the Uri path unless
        // a path is passed.
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Registers GalleryProvider under "gallery.test"; the Uri below appends the file path to
        // that authority, so passing "" gives a Uri with no path.
        Robolectric.setupContentProvider(GalleryProvider::class.java, "gallery.test")
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.parse("content://gallery.test" + (path ?: picked.absolutePath))))
        // Runs the main looper so the fragment handles the result before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitForRows(b: FragmentFamilyEventsBinding, count: Int, also: () -> Boolean = { true }) {
        TestSupport.waitUntil {
            // Matching childCount as well as itemCount ensures the rows are laid out, so row can
            // read them.
            b.rvFamilyEvents.adapter?.itemCount == count && b.rvFamilyEvents.childCount == count &&
                (count > 0 || b.layoutNoData.visibility == View.VISIBLE) && also()
        }
    }

    /**
     * Indexes laid-out children, which match adapter positions only while every row is on screen.
     */
    private fun row(b: FragmentFamilyEventsBinding, i: Int): View = b.rvFamilyEvents.getChildAt(i)

    private fun text(row: View, id: Int) = row.requireViewById<TextView>(id).text.toString()

    private fun pullToRefresh(swipe: SwipeRefreshLayout) {
        // Stands for the pull gesture: calls the listener the fragment set on the layout.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    // ---- server side ----

    private fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    /**
     * Returns the new group's id from the "data" object of the reply.
     */
    private fun createGroup(name: String): Int =
        json(TestSupport.call("POST", "api/add-group", mapOf("group_name" to name, "group_description" to "Family"), user.token))
            .getAsJsonObject("data")["id"].asInt

    private fun serverDate(daysAhead: Int) = date(daysAhead, "dd-MM-yyyy")
    /**
     * The list shows dates in "dd MMM yyyy", while serverDate gives the "dd-MM-yyyy" form that is
     * sent and shown in the form; both count days from now in the default locale.
     */
    private fun displayDate(daysAhead: Int) = date(daysAhead, "dd MMM yyyy")
    private fun date(daysAhead: Int, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, daysAhead) }.time)

    /** Adds an event (dated 10 days ahead) the way the app sends it: multipart with a picture. */
    private fun addEvent(group: Int, name: String, category: String, details: String, other: String = ""): Int {
        val categories = json(TestSupport.call("GET", "api/get-event-categories", token = user.token)).getAsJsonArray("data")
        // Finds the category id by its name; throws if the server has no category of that name.
        val categoryId = categories.map { it.asJsonObject }.first { it["category"].asString == category }["id"].asString
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("event_pic", "pic.jpg", byteArrayOf(1, 2, 3).toRequestBody("image/jpeg".toMediaType()))
            .addFormDataPart("event_name", name).addFormDataPart("category_id", categoryId)
            .addFormDataPart("event_date", serverDate(10)).addFormDataPart("event_details", details)
            .addFormDataPart("edit_id", "").addFormDataPart("other_category_name", other)
            .addFormDataPart("group_id", group.toString()).build()
        val request = Request.Builder().url(TestSupport.apiUrl + "api/add-family-event")
            .header("Authorization", "Bearer ${user.token}").header("Accept", "application/json").post(body).build()
        // Reads data.id from the reply; use closes the response after the body has been read.
        OkHttpClient().newCall(request).execute().use { return json(it.body!!.string()).getAsJsonObject("data")["id"].asInt }
    }

    private fun cancelEvent(id: Int) {
        TestSupport.call("POST", "api/cancel-event", mapOf("event_id" to id.toString()), user.token)
    }

    /**
     * Searches only the setUp group's event list and throws if the id is not there.
     */
    private fun serverEvent(id: Int): JsonObject =
        json(TestSupport.call("GET", "api/family-event-list/$groupId", token = user.token)).getAsJsonArray("data")
            .map { it.asJsonObject }.first { it["id"].asInt == id }
}
