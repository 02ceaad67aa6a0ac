/*
 * Drives the photos and videos screen of the landing activity under Robolectric. Groups,
 * memberships and media are set up directly over HTTP, through TestSupport calls and an OkHttp
 * multipart upload. Each UI test starts the activity with openPhotos, acts through the screen's
 * bindings, dialogs and shadowed activity results, then checks the views and the media list the
 * server returns. Every wait advances the main looper before it re-checks its condition, so posted
 * UI and LiveData work runs between checks. The last test instead puts a view model through each
 * failing reply of a ReplyServer.
 */
package com.app.familytable

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.app.familytable.databinding.ItemSlideStyleBinding
import com.app.familytable.model.AuthenticationListModel
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.network.SessionManager
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.adapter.PhotoVideoAdapter
import com.app.familytable.ui.fragment.PhotoVideoFragment
import com.app.familytable.ui.fragment.ViewPhotoVideo
import com.app.familytable.utils.APIState
import com.app.familytable.viewmodel.PhotoVideoViewModel
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.gowtham.library.ui.ActivityVideoTrimmer
import com.gowtham.library.utils.TrimVideo
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Photos and videos of a group, each job from the side menu against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PhotosTest {
    /**
     * Application object used to grant permissions, read strings, open SessionManager and reach
     * the cache directory.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept beside the activity so the process-end test can pause, save and stop the original
     * activity. Both fields are lateinit and set only by openPhotos, so nav, current and pick must
     * run after it.
     */
    private lateinit var controller: ActivityController<LandingActivity>
    private lateinit var activity: LandingActivity

    /**
     * Each poll idles the main looper for 100 ms of virtual time so queued tasks and delayed posts
     * run, then evaluates the condition. TestSupport.waitUntil repeats this until the condition
     * holds.
     */
    private fun waitFor(condition: () -> Boolean) =
        TestSupport.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    /**
     * Creates a group owned by the given user and returns the id read from the response's data
     * object; a response without that object throws here.
     */
    private fun group(user: AuthenticationModel, name: String): Int = JsonParser.parseString(
        TestSupport.call("POST", "api/add-group", mapOf("group_name" to name), user.token)
    ).asJsonObject.getAsJsonObject("data").get("id").asInt

    /** Uploads a photo (1) or a video with its thumbnail (2) straight to the stand-in. */
    private fun upload(user: AuthenticationModel, groupId: Int, type: Int) {
        // The file parts are 64 zero bytes, and only the file name differs between photo and
        // video. A video gets a second file part, added below.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("media_type", "$type").addFormDataPart("group_id", "$groupId")
            .addFormDataPart("media_file", if (type == 2) "v.mp4" else "p.jpg", ByteArray(64).toRequestBody())
        if (type == 2) body.addFormDataPart("v_thumbnail", "t.jpg", ByteArray(64).toRequestBody())
        // Sends the upload synchronously and closes the response to release the connection. The
        // status is not checked, so a failed upload only shows up later in a count or a media list
        // assertion.
        OkHttpClient().newCall(Request.Builder().url(TestSupport.apiUrl + "api/add-media")
            .header("Authorization", "Bearer " + user.token).post(body.build()).build()).execute().close()
    }

    /**
     * Returns the group's media in the order the server sends it. The tests expect the most recent
     * upload first, for example the video before the photo when the video was added last.
     */
    private fun media(user: AuthenticationModel, groupId: Int) = Gson().fromJson(
        TestSupport.call("GET", "api/get-media-list/$groupId", token = user.token), AuthenticationListModel::class.java
    ).data

    /**
     * Reads the activity field each time, so after the activity is recreated it follows the new
     * instance.
     */
    private fun nav(): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    /**
     * The primary navigation fragment of the host is the destination currently shown. The cast is
     * unchecked, so asking for the wrong type fails only where the result is used.
     */
    private fun <T> current(): T = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        .childFragmentManager.primaryNavigationFragment!! as T

    /** Starts the shell (the dashboard caches the groups), then opens Photos & Videos as the side menu does. */
    private fun openPhotos(): PhotoVideoFragment {
        // setup runs create, start and resume, and makes the activity visible.
        controller = Robolectric.buildActivity(LandingActivity::class.java).setup()
        activity = controller.get()
        // The photos screen's spinner lists the groups held in the session, as the first test
        // checks, so the test waits for that list before navigating.
        waitFor { SessionManager(app).groupList?.data?.isNotEmpty() == true }
        nav().navigate(R.id.photoVideoFragment)
        // Navigation may complete on a later looper pass, so the fragment is fetched only once the
        // destination has changed.
        waitFor { nav().currentDestination!!.id == R.id.photoVideoFragment }
        return current()
    }

    /** Waits until the grid shows that many cells and returns their bindings. */
    private fun cells(fragment: PhotoVideoFragment, count: Int) = fragment.binding.rvFamilyEvents.let { grid ->
        waitFor { grid.adapter!!.itemCount == count && grid.childCount == count }
        (0 until count).map { (grid.findViewHolderForAdapterPosition(it) as PhotoVideoAdapter.ViewHolder).binding }
    }

    /** Taps the upload button, picks camera or gallery in the chooser, and hands that activity's result back. */
    private fun pick(fragment: PhotoVideoFragment, option: Int, result: Intent) {
        // With the permissions already granted, the first tap opens the camera or gallery chooser.
        // option is the view id of the chooser row to tap.
        fragment.binding.addFamilyPhoto.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(option)!!.performClick()
        // The intent the app started for a result is taken from the shadow, and the result is
        // delivered for that same intent, as if the camera or gallery had returned.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result)
    }

    @Test
    fun browseListsGroupsAndShowsTheGroupsMediaWithVideosMarked() {
        // Two accounts: other owns the Cousins group, and the signed-in user owns Home and later
        // joins Cousins.
        val other = TestSupport.signUp()
        val me = TestSupport.signedIn()
        group(me, "Home")
        val groupId = group(other, "Cousins")
        // Adding the signed-in user's email as a member creates a join request for that user.
        TestSupport.call("POST", "api/add-family-member", mapOf("name" to "Me", "email" to me.data.email,
            "country_code" to "+1", "phone" to "", "relation" to "1", "group_id" to "$groupId"), other.token)
        // Reads the id of the first pending request, which is the Cousins invitation, and accepts
        // it as that user.
        val request = JsonParser.parseString(TestSupport.call("GET", "api/get-request-list", token = me.token))
            .asJsonObject.getAsJsonArray("data")[0].asJsonObject.get("id").asString
        TestSupport.call("POST", "api/accept-reject-request",
            mapOf("request_id" to request, "is_accept" to "1", "group_id" to "$groupId"), me.token)
        // Cousins then holds a video by the other member and a photo by the signed-in user, with
        // the photo uploaded last.
        upload(other, groupId, 2)
        upload(me, groupId, 1)

        val fragment = openPhotos()
        val spinner = fragment.binding.spinCategory
        val names = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) }
        // The user's own group comes first, followed by the group joined through the request.
        assertEquals(listOf("Home", "Cousins"), names)
        // Home, selected first, has no media, so the empty layout shows until Cousins is selected.
        waitFor { fragment.binding.layoutNoData.visibility == View.VISIBLE }
        spinner.setSelection(1)
        // The photo comes before the video because it was uploaded later.
        val (photo, video) = cells(fragment, 2)
        // The identifier icon follows media_type: a camera icon for a photo and a video icon for a
        // video.
        assertEquals(R.drawable.ic_cam_shadow, shadowOf(photo.ivIdentifier.drawable).createdFromResId)
        assertEquals(R.drawable.ic_video_shadow, shadowOf(video.ivIdentifier.drawable).createdFromResId)
        // Only the signed-in user's own item, the photo, offers delete. The other member's video
        // does not.
        assertEquals(View.VISIBLE, photo.ivDeleteMedia.visibility)
        assertEquals(View.GONE, video.ivDeleteMedia.visibility)
    }

    @Test
    fun uploadsACameraPhotoAndAGalleryVideoWithItsFirstFrame() {
        val me = TestSupport.signedIn()
        val groupId = group(me, "Family")
        Robolectric.setupContentProvider(GalleryProvider::class.java, MediaStore.AUTHORITY)
        val fragment = openPhotos()
        waitFor { fragment.binding.layoutNoData.visibility == View.VISIBLE }

        // the first tap asks for the permissions; once they are granted, one chooser shows
        fragment.binding.addFamilyPhoto.performClick()
        // The first tap made a runtime permission request. It is granted in the shadow application
        // and its result is replayed to the activity. IntArray(3) holds three zeros, which equal
        // PERMISSION_GRANTED, one for each of the three requested permissions.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3))
        // Only dialogs still showing that contain the camera row count. Exactly one means the
        // grant did not stack a second chooser on the first.
        val choosers = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.lytCameraPick) != null }
        assertEquals(1, choosers.size)
        // Dismissing it lets pick open a fresh chooser, so getLatestDialog finds that one.
        choosers.single().dismiss()

        // the camera hands back a thumbnail bitmap
        pick(fragment, R.id.lytCameraPick, Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
        // The camera result is uploaded and a success toast follows. The grid then reloads to one
        // cell.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.photo_add_success) }
        cells(fragment, 1)

        // a file the gallery has no path for can't be sent, and the upload says so
        val model = ViewModelProvider(fragment)[PhotoVideoViewModel::class.java]
        // This URI has no path after the authority.
        pick(fragment, R.id.lytGalleryPick, Intent().setData(Uri.parse("content://media")))
        // This failure shows as an Error state on the add observable, not as a toast.
        waitFor { model.addPhotoVideoObservable.value is APIState.Error }

        // the gallery hands back a video, which goes through the trimmer before the upload
        val clip = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        // The URI carries the cached clip's path after the media authority. Its bytes are served
        // by the stream registered on the shadow content resolver.
        val uri = Uri.parse("content://media" + clip.path)
        shadowOf(app.contentResolver).registerInputStream(uri, clip.inputStream())
        // A video from the gallery makes the app start the trimmer for a result, not upload at
        // once.
        pick(fragment, R.id.lytGalleryPick, Intent().setData(uri))
        // The next activity started for a result is the trimmer. It is built from that intent and
        // set up, and its result code and intent are read straight after setup.
        val trim = shadowOf(activity).nextStartedActivityForResult
        val trimmer = shadowOf(Robolectric.buildActivity(ActivityVideoTrimmer::class.java, trim.intent).setup().get())
        // The output path the trimmer library reports, used as the frame source key for the
        // thumbnail.
        val trimmed = TrimVideo.getTrimmedVideoPath(trimmer.resultIntent)
        // the device's decoder: Robolectric's retriever answers frameAtTime with the frame at 1 µs
        ShadowMediaMetadataRetriever.addFrame(trimmed, 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        // Returns the trimmer's result to the landing activity under the trimmer's intent, which
        // leads to the video and thumbnail upload.
        shadowOf(activity).receiveResult(trim.intent, trimmer.resultCode, trimmer.resultIntent)
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.video_add_success) }
        cells(fragment, 2)
        // Most recent first: the video added last, then the camera photo. The gallery item without
        // a path was never stored.
        val (video, photo) = media(me, groupId)
        assertEquals(listOf(2, 1), listOf(video.media_type, photo.media_type))
        // The stored video keeps an .mp4 file and gets a thumbnail, so the first frame was sent
        // with it.
        assertTrue(video.media_file.contains(".mp4") && video.v_thumbnail.isNotEmpty())
    }

    @Test
    fun aPhotoTakenWhileTheSystemEndedTheAppIsUploadedOnReturn() {
        val me = TestSupport.signedIn()
        val groupId = group(me, "Family")
        // Granting up front means the tap opens the chooser directly, with no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val fragment = openPhotos()
        waitFor { fragment.binding.layoutNoData.visibility == View.VISIBLE }
        fragment.binding.addFamilyPhoto.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.lytCameraPick)!!.performClick()
        // The camera request is captured before the activity goes away, because its request code
        // is needed to deliver the result later.
        val camera = shadowOf(activity).nextStartedActivityForResult

        // the system ends the process while the camera is open: the state is kept, statics start over
        val state = Bundle()
        // Pause, save into the bundle and stop, as the system does before ending a backgrounded
        // process.
        controller.pause().saveInstanceState(state).stop()
        // The static field is private, so reflection sets it to PICK_REQUEST_CODE. Because statics
        // survive inside this JVM, this puts the field back to the value a new process would hold.
        PhotoVideoFragment::class.java.getDeclaredField("requestCode").apply { isAccessible = true }
            .setInt(null, PhotoVideoFragment.PICK_REQUEST_CODE)
        // A new activity restored from the saved bundle rebuilds the back stack, so the photos
        // screen comes back as the current destination.
        activity = Robolectric.buildActivity(LandingActivity::class.java).setup(state).get()
        // The fragment is looked up again because the one returned by openPhotos belongs to the
        // old activity.
        waitFor { current<PhotoVideoFragment>().binding.layoutNoData.visibility == View.VISIBLE }
        // Delivers the camera's result through the new activity's result registry under the
        // original request code, as the system does after the restart. The restored screen must
        // pick it up and upload.
        activity.activityResultRegistry.dispatchResult(camera.requestCode, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.photo_add_success) }
        // Exactly one photo reached the server.
        assertEquals(listOf(1), media(me, groupId).map { it.media_type })
    }

    @Test
    fun deletesAnOwnItemAfterConfirmation() {
        val me = TestSupport.signedIn()
        val groupId = group(me, "Family")
        // An item uploaded by the signed-in user, so its delete icon shows.
        upload(me, groupId, 1)
        val fragment = openPhotos()

        cells(fragment, 1)[0].ivDeleteMedia.performClick()
        // Delete goes through a confirmation dialog, and the positive button is what sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_positive)!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Photo Deleted Successfully" }
        waitFor { fragment.binding.layoutNoData.visibility == View.VISIBLE }
        // The server no longer lists the item, so the delete went through and not just the UI.
        assertEquals(0, media(me, groupId).size)
    }

    @Test
    fun tapShowsOneItemFullSizeOrSeveralInTheSliderAndPlaysVideos() {
        val me = TestSupport.signedIn()
        val groupId = group(me, "Family")
        upload(me, groupId, 1)
        val fragment = openPhotos()

        // one item: the full-size preview, no slider
        val model = ViewModelProvider(fragment)[PhotoVideoViewModel::class.java]
        // With a single item, the tap opens the viewer in preview mode.
        cells(fragment, 1)[0].root.performClick()
        waitFor { nav().currentDestination!!.id == R.id.viewFragment }
        // the grid's view is gone while the viewer shows, and with it what listened to its results
        assertFalse(TestSupport.observed(model.photoVideoListObservable, model.addPhotoVideoObservable, model.deleteMediaObservable))
        var viewer = current<ViewPhotoVideo>().binding
        assertEquals(View.VISIBLE, viewer.ivPreview.visibility)
        assertEquals(View.GONE, viewer.sliderRelative.visibility)
        // A video is added while the viewer is open, so the grid holds two items after it reloads
        // on return.
        upload(me, groupId, 2)
        viewer.ivClose.performClick()
        waitFor { nav().currentDestination!!.id == R.id.photoVideoFragment }

        // several: the slider opens at the tapped item (the photo, second) and counts along
        cells(current(), 2)[1].root.performClick()
        // The second cell is the photo, because the later video comes first.
        waitFor { nav().currentDestination!!.id == R.id.viewFragment }
        viewer = current<ViewPhotoVideo>().binding
        // The slider's first child is the ViewPager that holds the pages.
        val pager = viewer.imageSlider.getChildAt(0) as ViewPager
        waitFor { pager.childCount == 2 }
        // The counter reads position/total, counting from 1, so the tapped second item gives 2/2.
        assertEquals("2/2", viewer.tvlimit.text.toString())
        assertEquals(1, pager.currentItem)
        // Jumping without smooth scroll changes the page at once, so the counter can be checked
        // right away.
        pager.setCurrentItem(0, false)
        assertEquals("1/2", viewer.tvlimit.text.toString())

        // the video's play button plays it in place of the slider
        (0 until 2).map { DataBindingUtil.getBinding<ItemSlideStyleBinding>(pager.getChildAt(it))!!.imgPlay }
            .single { it.visibility == View.VISIBLE }.performClick()
        // The video plays in the viewer's own player, set to the video's media_file URL. That URL
        // is the first entry of the media list, since the video is the most recent upload.
        assertEquals(View.VISIBLE, viewer.vidPlayer.visibility)
        assertEquals(media(me, groupId)[0].media_file, shadowOf(viewer.vidPlayer).videoURIString)
        // Closing returns to the grid, so the test ends on the photos destination.
        viewer.ivClose.performClick()
        waitFor { nav().currentDestination!!.id == R.id.photoVideoFragment }
    }

    @Test
    fun mediaRequestsEndInAnErrorWhenTheServerFails() = ReplyServer().use { server ->
        val vm = PhotoVideoViewModel(server.repository)
        // For each failing reply, all three requests must leave their observable in an Error
        // state. The reply is set before each trio so every call gets the same failure.
        for (reply in TestSupport.failedReplies) {
            server.reply = reply
            // "t" and form() are placeholder token and form data. Only the failing reply matters
            // here.
            server.endsInError(vm.addPhotoVideoObservable) { vm.callAddPhotoVideo("t", TestSupport.form()) }
            server.endsInError(vm.photoVideoListObservable) { vm.callMediaList("t", "1") }
            server.endsInError(vm.deleteMediaObservable) { vm.callDeleteMedia("t", 1, 1) }
        }
    }
}
