/*
 * Shows the media items of the selected family group in a list, lets the user open or delete an
 * item, and uploads new photos or videos taken from the gallery or the camera. Picking a group in
 * the spinner calls viewModel.callMediaList, and the result refills photoVideoList in place so the
 * adapter, which holds that same list, redraws. Adding goes through checkPermission, the
 * permission launcher and the provider dialog, then openCamera or openGallery; each sets the
 * companion requestCode before launching the single shared startIntentResult, whose callback
 * branches on it. Videos go through TrimVideo and return as a third kind of result. Each branch
 * fills imgFile, thumbnailFile, imagepath and mediatype, which requestPartAddMedia then reads to
 * build the upload; after a successful add or delete the list is requested again.
 */
package com.app.familytable.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.app.familytable.R
import com.app.familytable.databinding.FragmentPhotoVideoBinding
import com.app.familytable.interface_.OnDeleteItemClickListener
import com.app.familytable.interface_.onItemViewClickListener
import com.app.familytable.model.CommonModel
import com.app.familytable.model.Data
import com.app.familytable.model.GroupItem
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.adapter.PhotoVideoAdapter
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Constants
import com.app.familytable.utils.Log
import com.app.familytable.utils.Utils
import com.app.familytable.utils.hide
import com.app.familytable.viewmodel.PhotoVideoViewModel
import com.gowtham.library.utils.CompressOption
import com.gowtham.library.utils.TrimType
import com.gowtham.library.utils.TrimVideo
import com.mikhaellopez.circularimageview.CircularImageView
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Hilt injects this fragment with BaseFragment as its base; the type argument fixes the view
 * binding class that getBindingInflater supplies.
 */
@AndroidEntryPoint(BaseFragment::class)
class PhotoVideoFragment :
    Hilt_PhotoVideoFragment<FragmentPhotoVideoBinding>() {

    /**
     * Request codes here do not reach the system. They are values of requestCode that the shared
     * result callback switches on.
     */
    companion object {
        const val PICK_REQUEST_CODE = 111
        const val CAPTURE_REQUEST_CODE = 112
        /**
         * Kept in the companion, so one value is shared by every instance of this fragment in the
         * process; a fragment recreated in the same process sees the value set before the external
         * activity was launched.
         */
        private var requestCode = PICK_REQUEST_CODE
        const val PERMISSIONS_MULTIPLE_REQUEST = 100
        const val TRIMER_REQUEST_CODE = 113
        /**
         * Used as the log tag by both Log wrappers in this class.
         */
        var TAG: String = PhotoVideoFragment::class.java.simpleName
    }

    /**
     * The adapter is given this exact instance in initView, so the list must be cleared and
     * refilled in place and never reassigned, or the adapter would keep showing the old items.
     */
    private var photoVideoList = ArrayList<Data>()
    private lateinit var mPhotoVideoAdapter: PhotoVideoAdapter
    private lateinit var startIntentResult: ActivityResultLauncher<Intent>
    private lateinit var startRuntimePermission: ActivityResultLauncher<Array<String>>

    private val viewModel: PhotoVideoViewModel by viewModels()

    private var clickOnButton = false
    private var imgFile: File? = null
    private var thumbnailFile: File? = null
    private var imagepath: String = ""
    private var mGroupList: ArrayList<GroupItem> = ArrayList()
    private var mGroupTitleList: ArrayList<String> = ArrayList()
    /**
     * Sent as the group_id form field of each upload and set together with selectedSpinId when a
     * spinner row is chosen.
     */
    var mGroupId: String = ""
    /**
     * Id of the selected group as a number; setSpinner sets it to the first group's id, and it is
     * sent as text with every callMediaList call.
     */
    var selectedSpinId: Int = 0

    /*
       -1 = none
       1 = image
       2 = video
    */
    private var mediatype: Int = 1

    /**
     * Small bitmap from the camera's "data" extra, which an image capture without an output
     * location returns; it is written to a file before upload.
     */
    private var bitmap: Bitmap? = null
    /**
     * Content URI from the latest pick or video capture. It stays set across results unless the
     * capture branch clears it.
     */
    private var uri: Uri? = null

    /**
     * Non-null while the settings popup built in goToSettingScreenPopUp is open, so repeated
     * permission denials do not stack a second popup; its buttons set it back to null.
     */
    private var dialog: AlertDialog.Builder? = null

    /**
     * handling item view click on item
     */
    private val mOnItemViewClickListener = object : onItemViewClickListener {
        // Sends the whole list, serialized, plus the tapped position as a string, so the viewer
        // can show the item and page through the rest without another request.
        override fun onItemViewClick(view: View, position: Int) {
            val bundle = Bundle()
            bundle.putString(Constants.POSITION, (position).toString())
            bundle.putSerializable(Constants.PHOTO_VIDEO_LIST, photoVideoList)
            Log.d(TAG, "onItemViewClick: $position")
            Log.d(
                TAG,
                "onItemViewClick: ${photoVideoList[position].media_file}"
            )

            navController.navigate(R.id.viewFragment, bundle)
        }
    }

    /**
     * handling item delete click and asking to delete the media item
     */
    private val mOnDeleteItemClickListener: OnDeleteItemClickListener =
        object : OnDeleteItemClickListener {
            override fun onDeleteClick(
                view: View,
                position: Int,
                mediaId: Int,
                mediaType: Int
            ) {
                // Only asks for confirmation here; the delete request is sent from the dialog's
                // positive button.
                showDeleteMediaConformation(mediaId, mediaType)
            }
        }

    /**
     * Inflater the base class uses to create the binding for this fragment's layout.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPhotoVideoBinding
        = FragmentPhotoVideoBinding::inflate

    /**
     * Restores what onSaveInstanceState wrote. Nothing is restored on the first creation, when
     * savedInstanceState is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // Restore value of members from saved state
            mediatype = savedInstanceState.getInt("MediaType")
            // The flow whose result is still to come; a new process starts the companion over.
            requestCode = savedInstanceState.getInt("RequestCode", PICK_REQUEST_CODE)
            // Header views are filled again from the saved name and the session once the
            // activity, recreated along with this fragment, has made its views.
            requireActivity().lifecycleScope.launchWhenCreated {
                val headerView: View? =
                    (activity as LandingActivity).binding.navigationView.getHeaderView(0)
                headerView!!.findViewById<TextView>(R.id.tvTitle)!!.text =
                    savedInstanceState.getString("userName")

                // The email and profile picture come from the stored session rather than the
                // bundle and are set only when a user is signed in.
                if (getSession()!!.authorizedUser != null) {
                    headerView.findViewById<TextView>(R.id.tvEmail)!!.text =
                        getSession()!!.authorizedUser!!.data.email
                    Utils.setImageUserPlaceHolder(
                        requireActivity(), headerView.findViewById<CircularImageView>(R.id.ivProfile),
                        getSession()!!.authorizedUser!!.data.profile_pic
                    )
                }
            }

        }
    }

    /**
     * Saves the media type, the pending request code and the drawer header name so that onCreate
     * can restore them after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        val headerView: View? =
            (activity as LandingActivity).binding.navigationView.getHeaderView(0)
        outState.putInt("MediaType", mediatype)
        outState.putInt("RequestCode", requestCode)
        // Copies the drawer title text as it is now, so the same name can be put back in the
        // header after recreation.
        outState.putString(
            "userName",
            ((headerView!!.findViewById<View>(R.id.tvTitle) as TextView).text).toString()
        )
        super.onSaveInstanceState(outState)
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_photo_video

    /**
     * Both launchers are registered here because registerForActivityResult has to be called before
     * the fragment reaches CREATED; onAttach runs before onCreate, so the launchers exist before
     * any click can use them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback checks each requested permission in turn and reacts to the first one
        // denied: if the system would still show a rationale, all three are asked for again;
        // otherwise the user is sent to the settings popup. In both cases it returns at once. Only
        // when every entry is granted does the provider dialog open. Example: CAMERA granted and
        // READ_EXTERNAL_STORAGE denied with a rationale available gives a new request for all
        // three.
        startRuntimePermission =
            registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            )
            { permissions: Map<String?, Boolean?> ->
                for (entry in permissions.entries) {
                    val isGranted = entry.value
                    val permission = entry.key
                    if (!isGranted!!) {
                        if (shouldShowRequestPermissionRationale(permission!!)) {
                            startRuntimePermission.launch(
                                arrayOf(
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                            )
                        } else {
                            goToSettingScreenPopUp()
                        }
                        return@registerForActivityResult
                    }
                }
                showImageProviderDialog()
            }

        // One launcher serves gallery picks, camera captures and the trimmer, so the result alone
        // cannot tell which flow it ends; the companion requestCode, set just before each launch,
        // decides the branch.
        startIntentResult =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            )
            { result: ActivityResult ->
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        val data: Intent? = result.data
                        when (requestCode) {
                            PICK_REQUEST_CODE -> {
                                // the image URI
                                if (data?.data == null) {
                                    //Image Capture from Camera
                                    bitmap = data?.extras?.get("data") as Bitmap
                                } else {
                                    //Image from gallery
                                    uri = data.data!!
                                }
                                // The file path comes from the MediaStore DATA column, and the
                                // video test is a substring match on that path. Example: a path
                                // ending in "clip.mp4" sets mediatype 2 and opens the trimmer,
                                // while one ending in "photo.jpg" sets mediatype 1, wraps the path
                                // in imgFile and uploads at once.
                                imagepath = getpath(uri!!)
                                if (imagepath.contains(".mp4")) {
                                    mediatype = 2
                                    // The upload waits for the trimmer; it is sent from the
                                    // TRIMER_REQUEST_CODE branch once trimming returns.
                                    trimVideo(uri!!.toString())
                                } else {
                                    mediatype = 1
                                    imgFile = File(imagepath)
                                    requestPartAddMedia()
                                }
                            }

                            // An image capture returns no data URI, only the small bitmap, while a
                            // video capture returns a URI. The image case writes the bitmap to a
                            // file and clears imagepath, so the ".mp4" test below fails and the
                            // image path is taken; the video case resolves the URI to a path and
                            // goes to the trimmer if it contains ".mp4".
                            CAPTURE_REQUEST_CODE -> {
                                if (data?.data == null) {
                                    //Image Capture from Camera
                                    bitmap = data?.extras?.get("data") as Bitmap
                                    // a uri from an earlier pick must not be reused
                                    uri = null
                                } else {
                                    //Image from gallery
                                    uri = data.data!!
                                }
                                if (uri == null) {
                                    // Always writes to the same "img.jpg" in filesDir, replacing
                                    // the previous capture.
                                    imgFile = bitmapToFile(bitmap!!, "img")
                                    imagepath = ""
                                } else {
                                    imagepath = getpath(uri!!)
                                }
                                if (imagepath.contains(".mp4")) {
                                    mediatype = 2
                                    trimVideo(uri!!.toString())
                                } else {
                                    mediatype = 1
                                    requestPartAddMedia()
                                }
                            }
                            // The trimmed file becomes the media part, and the first frame
                            // returned by the retriever becomes the thumbnail, written as a JPEG
                            // with a random name. With mediatype still 2 from the branch that
                            // started the trim, requestPartAddMedia adds both the video and the
                            // v_thumbnail part.
                            TRIMER_REQUEST_CODE -> {
                                val trimmedVideoPath: String = TrimVideo.getTrimmedVideoPath(data)
                                imgFile = File(trimmedVideoPath)
                                imagepath = trimmedVideoPath

                                val frame = retriveVideoFrameFromVideo(imagepath)

                                // This overload returns a URI parsed from a plain absolute path
                                // with no scheme, so thumbnailUri.path is that file path.
                                val thumbnailUri: Uri = bitmapToFile(frame!!)
                                thumbnailFile = File(thumbnailUri.path!!)
                                requestPartAddMedia()
                            }
                        }
                    }
                    // A cancelled pick or capture ends silently; only other result codes show the
                    // toast.
                    Activity.RESULT_CANCELED -> {}
                    else ->
                        Toast.makeText(
                            requireContext(),
                            "Cancelled", Toast.LENGTH_SHORT
                        ).show()
                }
            }

    }

    /**
     * initView must run before observer, since the observers call notifyDataSetChanged on
     * mPhotoVideoAdapter, which initView creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observer()
    }

    /**
     * Sets requestCode before starting so the shared result callback sends the trimmer's result to
     * the TRIMER_REQUEST_CODE branch. The trim type and setMinToMax(1, 60) keep the kept clip
     * between a minimum of 1 and a maximum of 60 in the trimmer's duration units.
     */
    private fun trimVideo(path: String) {
        requestCode = TRIMER_REQUEST_CODE
        TrimVideo.activity(path)
            .setHideSeekBar(false)
            .setCompressOption(CompressOption(10, "2M", 460, 320))
            .setTrimType(TrimType.MIN_MAX_DURATION)
            .setMinToMax(1, 60)
            .start(this, startIntentResult)
    }

    /**
     * method to initialize views
     */
    private fun initView() {
        (requireActivity() as LandingActivity).headerControlView(getString(R.string.photos_videos), false)
        (requireActivity() as LandingActivity).binding.toolbarApp.icNotification.visibility =
            View.GONE
        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility = View.GONE

        // The adapter gets the signed-in user's id from the session along with the shared list and
        // both click listeners.
        mPhotoVideoAdapter = PhotoVideoAdapter(
            requireActivity(),
            photoVideoList,
            mOnItemViewClickListener,
            mOnDeleteItemClickListener,
            getSession()!!.authorizedUser!!.data.id
        )
        binding.rvFamilyEvents.adapter = mPhotoVideoAdapter
        // Without a group list in the session the spinner is never filled, and this fragment's
        // first callMediaList call comes from the spinner's selection callback.
        if (getSession()?.groupList != null) {
            setSpinner()
        }
        binding.addFamilyPhoto.setOnClickListener {
            clickOnButton = true
            checkPermission()
        }
    }

    /**
     * Rebuilds the group spinner from the session each time it is called, first resetting the
     * selection, the group id and both lists so repeated calls do not append duplicates. An empty
     * group list hides the group row and shows the no-data layout for the current list.
     */
    fun setSpinner() {
        selectedSpinId = 0
        mGroupList.clear()
        mGroupTitleList.clear()
        mGroupId = ""

        if (getSession() != null) {
            if (getSession()!!.groupList != null) {
                if (getSession()!!.groupList!!.data != null) {
                    val items: List<GroupItem>? = getSession()!!.groupList!!.data
                    mGroupList.addAll(items!!)
                    if (mGroupList.size > 0) {
                        selectedSpinId = items[0].id
                    } else {
                        binding.llGroupsList.hide()
                        setListVisibility(photoVideoList)
                    }
                    for (item in mGroupList) {
                        mGroupTitleList.add(item.group_name)
                    }
                    // The titles are added in the same order as mGroupList, so spinner position n
                    // matches items[n] in the selection callback.
                    val groupSpinAdapter: ArrayAdapter<Any?> = ArrayAdapter<Any?>(
                        requireActivity(), R.layout.spinner_group_text,
                        mGroupTitleList as List<Any?>
                    )
                    groupSpinAdapter.setDropDownViewResource(R.layout.spinner_text)
                    binding.spinCategory.adapter = groupSpinAdapter

                    // A Spinner reports its first selection, position 0, after the adapter is set,
                    // so this callback also sets mGroupId and loads the first group's media
                    // without a tap. Example: groups with ids 7 and 9 give an initial request for
                    // "7", and choosing the second row requests "9".
                    binding.spinCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?, view: View?,
                            position: Int, id: Long
                        ) {
                            mGroupId = (items[position].id).toString()
                            selectedSpinId = items[position].id
                            viewModel.callMediaList(
                                "Bearer " + getSession()!!.authorizedUser!!.token,
                                selectedSpinId.toString()
                            )
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }

                }
            }
        }
    }

    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the three checks is 0
     * only when all three are granted. Example: granted, granted, denied gives 0 + 0 - 1 = -1,
     * which starts the request; all granted gives 0 and opens the provider dialog directly.
     */
    private fun checkPermission() {
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) + ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            + ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            startRuntimePermission.launch(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        } else {
            showImageProviderDialog()
        }
    }

    /**
     * Reads one frame from the video file at the given path with the retriever choosing the time.
     * Any exception is rethrown as a Throwable whose message includes the cause's message, and the
     * retriever is released in finally on both the success and the failure path.
     */
    private fun retriveVideoFrameFromVideo(p_videoPath: String): Bitmap? {

        var bmFrame: Bitmap?
        var mediaMetadataRetriever: MediaMetadataRetriever? = null
        try {
            mediaMetadataRetriever = MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(p_videoPath);
            bmFrame = mediaMetadataRetriever.frameAtTime;

            return bmFrame;
        } catch (m_e: Exception) {
            throw Throwable(
                "Exception in retriveVideoFrameFromVideo(String p_videoPath)"
                        + m_e.message
            );
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a new file with a random UUID name in the
     * app-private directory returned by getDir("Images"), so every thumbnail gets its own file.
     * The returned Uri is parsed from the absolute path and has no scheme, and the same Uri is
     * returned when writing throws an IOException.
     */
    private fun bitmapToFile(bitmap: Bitmap): Uri {
        //create a file to write bitmap data
        var file: File? = null
        return try {
            // Get the context wrapper
            val wrapper = ContextWrapper(requireActivity())
            // Initialize a new file instance to save bitmap object
            file = wrapper.getDir("Images", Context.MODE_PRIVATE)
            file = File(file, "${UUID.randomUUID()}.jpg");

            // Compress bitmap and save in jpg format
            val stream: OutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
            // Return the saved bitmap uri
            Uri.parse(file.absolutePath)
        } catch (e: IOException) { // Catch the exception
            e.printStackTrace()
            Uri.parse(file!!.absolutePath)
        }
    }

    /**
     * method for getting path
     */
    @SuppressLint("Range")
    private fun getpath(uri: Uri): String {
        // Only the DATA column is requested, as the one value read from the first row.
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        // Resolves the content URI to a file path through the MediaStore DATA column. A null
        // cursor, no row or no path gives "", and the cursor is closed on every path.
        val cursor: Cursor? = requireActivity().getContentResolver().query(uri, projection, null, null, null)
        var picturePath = ""
        cursor?.use {
            val columnIndex: Int = cursor.getColumnIndex(projection[0])
            if (cursor.moveToFirst() && columnIndex >= 0) picturePath = cursor.getString(columnIndex) ?: ""
        }
        return picturePath
    }

    /**
     * method to observe data from viewModel
     */
    private fun observer() {
        // Each of the three observers is registered once the lifecycle reaches STARTED and is tied
        // to viewLifecycleOwner, so it stops when the view is destroyed. They share one error
        // rule: the message is shown, and the listed token and user messages also log the user out
        // through LandingActivity.
        lifecycleScope.launchWhenStarted {
            viewModel.photoVideoListObservable.observe(viewLifecycleOwner) {
                when (it) {
                    is APIState.Loading -> showProgress()
                    is APIState.Success -> {
                        hideProgress()
                        photoVideoList.clear()
                        // The list is replaced in place rather than reassigned, because the
                        // adapter holds this same instance.
                        photoVideoList.addAll(it.data.data)
                        mPhotoVideoAdapter.notifyDataSetChanged()
                        android.util.Log.d(TAG, "observer: " + photoVideoList.size)
                        setListVisibility(photoVideoList)
                    }
                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(requireActivity(), it.exception)
                        if (it.exception == "Token is Invalid."
                            || it.exception == "Token has expired"
                            || it.exception == "Token is Expired."
                            || it.exception == "Authorization Token not found."
                            || it.exception == "The token has been blacklisted"
                            || it.exception.equals("User not found", ignoreCase = true)
                        ) {
                            (activity as LandingActivity?)!!.logoutUser()
                        }
                    }
                    else -> {}
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.addPhotoVideoObservable.observe(viewLifecycleOwner) {
                when (it) {
                    is APIState.Loading -> showProgress()
                    is APIState.Success -> {
                        // After a success mediatype is set to -1, so if the same Success is
                        // delivered again, as LiveData does for a new observer after the view is
                        // recreated, no second "added" message appears, though the list is still
                        // reloaded. Example: a finished video upload shows the video message once;
                        // a later re-delivery only refreshes the list.
                        if (mediatype != -1) {
                            if (mediatype == 2) {
                                Utils.showSuccessMessage(
                                    requireActivity(),
                                    getString(R.string.video_add_success)
                                )
                            } else {
                                Utils.showSuccessMessage(
                                    requireActivity(),
                                    getString(R.string.photo_add_success)
                                )
                            }
                        }
                        mediatype = -1
                        Log.e("MINUS_ONE_media_type", mediatype.toString())
                        hideProgress()
                        // Reloads the selected group so the new item appears.
                        viewModel.callMediaList(
                            "Bearer " + getSession()!!.authorizedUser!!.token,
                            selectedSpinId.toString()
                        )
                    }
                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(requireActivity(), it.exception)
                        if (it.exception == "Token is Invalid."
                            || it.exception == "Token has expired"
                            || it.exception == "Token is Expired."
                            || it.exception == "Authorization Token not found."
                            || it.exception == "The token has been blacklisted"
                            || it.exception.equals("User not found", ignoreCase = true)
                        ) {
                            (activity as LandingActivity?)!!.logoutUser()
                        }
                    }
                    else -> {}
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.deleteMediaObservable.observe(viewLifecycleOwner) {
                when (it) {
                    is APIState.Loading -> showProgress()
                    is APIState.Success -> {
                        // An empty message marks a result that is already handled, so only a fresh
                        // delete shows its message and reloads the list.
                        if (it.data.message != "") {
                            Utils.showSuccessMessage(requireActivity(), it.data.message)
                            hideProgress()
                            viewModel.callMediaList(
                                "Bearer " + getSession()!!.authorizedUser!!.token,
                                selectedSpinId.toString()
                            )
                            // Puts a Success with an empty message into deleteMediaData; when that
                            // value reaches this observer, the check above skips it, so it neither
                            // shows a message nor triggers a reload.
                            viewModel.deleteMediaData.value = APIState.Success(CommonModel("",200,0))
                        }
                    }
                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(requireActivity(), it.exception)
                        if (it.exception == "Token is Invalid."
                            || it.exception == "Token has expired"
                            || it.exception == "Token is Expired."
                            || it.exception == "Authorization Token not found."
                            || it.exception == "The token has been blacklisted"
                            || it.exception.equals("User not found", ignoreCase = true)
                        ) {
                            (activity as LandingActivity?)!!.logoutUser()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * method to get set visibility of eventlist and nodatalayout
     */
    private fun setListVisibility(mFamilyEventList: ArrayList<Data>) {
        // A non-empty list shows the RecyclerView and hides the no-data layout; an empty one does
        // the opposite.
        if (mFamilyEventList.size > 0) {
            binding.rvFamilyEvents.visibility = View.VISIBLE
            binding.layoutNoData.visibility = View.GONE
        } else {
            binding.rvFamilyEvents.visibility = View.GONE
            binding.layoutNoData.visibility = View.VISIBLE
        }
    }

    /**
     * method to confirm and delete a media item
     */
    private fun showDeleteMediaConformation(
        mediaId: Int,
        mediaType: Int
    ) {
        // Only a click whose view id is txt_positive sends the delete request; any other button
        // only closes the dialog.
        Utils.showDialogMessages(
            requireActivity(),
            getString(R.string.delete_media_msg),
            getString(R.string.app_name),
            getString(R.string.yes),
            getString(R.string.no),
            { view ->
                when (view!!.id) {
                    R.id.txt_positive -> {
                        viewModel.callDeleteMedia(
                            "Bearer " + getSession()!!.authorizedUser!!.token, mediaId,
                            mediaType
                        )
                    }
                }
            }, true, false, false, true, false
        )
    }

    /**
     * Builds the multipart form for one upload from the fields the result callback set. Example:
     * an image gives media_file, media_type "1" and group_id; a trimmed video gives media_file,
     * media_type "2", group_id and v_thumbnail as image/jpeg. When imgFile is null, the media_file
     * part is left out.
     */
    private fun requestPartAddMedia() {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)

        if (imgFile != null) {
            builder.addFormDataPart(
                "media_file", imgFile!!.name,
                imgFile!!.asRequestBody("*/*".toMediaTypeOrNull())
            )
        }

        builder.addFormDataPart("media_type", mediatype.toString())
        // mGroupId holds the selected group's id as text. It is "" until a spinner item
        // is selected.
        builder.addFormDataPart("group_id", mGroupId)

        if (mediatype == 2) {
            builder.addFormDataPart(
                "v_thumbnail", thumbnailFile!!.name,
                thumbnailFile!!.asRequestBody("image/jpeg".toMediaTypeOrNull())
            )
        }
        viewModel.callAddPhotoVideo(
            "Bearer " + getSession()!!.authorizedUser!!.token,
            builder.build()
        )
    }

    /**
     * method to shw choose profile image provider popup
     */
    private fun showImageProviderDialog() {
        // The dialog is shown before the click listeners are attached, because each listener needs
        // the shown dialog in order to dismiss it.
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_choose_app, null)

        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.title_choose_image_provider)
            .setView(view)
            .setOnCancelListener {
            }
            .setNegativeButton(
                R.string.action_cancel
            ) { _, _ ->
                clickOnButton = false
            }.show()

        view.findViewById<LinearLayout>(R.id.lytCameraPick)!!
            .setOnClickListener {
                clickOnButton = false
                openCamera()
                dialog.dismiss()
            }
        view.findViewById<LinearLayout>(R.id.lytGalleryPick)!!
            .setOnClickListener {
                clickOnButton = false
                openGallery()
                dialog.dismiss()
            }
    }

    /**
     * The chooser offers image capture as its main intent and video capture as an extra initial
     * intent, so one result path receives both; the capture branch tells them apart by whether a
     * data URI comes back.
     */
    private fun openCamera() {
        val imageCaptureIntent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
        val videoCaptureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

        val chooserIntent =
            Intent.createChooser(imageCaptureIntent, "Capture Image or Video");
        chooserIntent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            arrayOf(videoCaptureIntent) as Array<out Parcelable>
        )

        // Set before launch so the shared callback sends the result to the capture branch.
        requestCode = CAPTURE_REQUEST_CODE
        startIntentResult.launch(chooserIntent)
    }

    private fun openGallery() {
        val galleryIntent = Intent(Intent.ACTION_PICK)
        galleryIntent.type = "*/*"
        galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))

        requestCode = PICK_REQUEST_CODE
        startIntentResult.launch(galleryIntent)
    }

    /**
     * Writes to a fixed "$name.jpg" in filesDir, deleting any older file of that name first, so
     * each capture replaces the previous one. A write failure is logged and the File is still
     * returned.
     */
    private fun bitmapToFile(bitmap: Bitmap, name: String): File {
        val dir = requireContext().filesDir
        val image = File(dir, "$name.jpg")
        if (image.exists()) image.delete()
        val imageFile = File(dir, "$name.jpg")
        try {
            val fileOutputStream = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "Error writing bitmap", e)
        }
        return imageFile
    }

    /**
     * Does nothing while an earlier popup is still tracked in dialog. The positive button opens
     * this app's details screen in system settings, and the negative button resets clickOnButton.
     */
    private fun goToSettingScreenPopUp() {
        if (dialog == null) {
            dialog =
                AlertDialog.Builder(requireActivity())
                    .setMessage(
                        "You need to give some mandatory permissions to continue. Do you want to go to app settings?"
                    )
            dialog?.setPositiveButton(
                "Yes"
            ) { _, _ ->
                dialog = null
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data =
                    Uri.fromParts("package", requireActivity().packageName, null)
                startActivity(intent)
            }
            dialog?.setNegativeButton(
                "Cancel"
            ) { _, _ ->
                dialog = null
                clickOnButton = false
            }
            val dialogAlert = dialog?.create()
            // Dialog buttons exist only once the dialog is shown, so their text colour is set in
            // the show listener rather than right after create.
            dialogAlert?.setOnShowListener {
                dialogAlert.getButton(
                    DialogInterface.BUTTON_POSITIVE
                )
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                dialogAlert.getButton(
                    DialogInterface.BUTTON_NEGATIVE
                )
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            }
            dialogAlert?.show()
        }
    }
}
