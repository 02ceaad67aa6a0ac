/*
 * Lets the user add a family event, or edit or cancel one passed in through the fragment
 * arguments, with a picture, name, category, date and details. initView fills the form and wires
 * the buttons, and observer reacts to the view model's category, save and cancel results. A
 * picture goes from the chooser dialog or the camera through onActivityResult into imgFile. The
 * category spinner is rebuilt on each successful category load, and its listener writes
 * mEventCategoryId and mEventCategoryTitle, which checkValidation and callFamilyEvent read later.
 * A save sends one multipart form, with edit_id empty for a new event and holding the event id
 * when editing.
 */
package com.app.familytable.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.app.familytable.R
import com.app.familytable.databinding.FragmentAddFamilyEventsBinding
import com.app.familytable.model.Data
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.utils.APIState
import com.app.familytable.utils.KeyboardUtils
import com.app.familytable.utils.Utils
import com.app.familytable.viewmodel.FamilyEventsViewModel
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

@AndroidEntryPoint(BaseFragment::class)
class AddFamilyEventsFragment : Hilt_AddFamilyEventsFragment<FragmentAddFamilyEventsBinding>() {

    /**
     * Hands the generated binding's inflate function to the base class, which uses it to create
     * binding for this fragment.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentAddFamilyEventsBinding =
        FragmentAddFamilyEventsBinding::inflate

    /**
     * Serves the three observers in observer and the category, save and cancel requests.
     */
    private val viewModel: FamilyEventsViewModel by viewModels()

    /**
     * Set only after a picked or captured image resolves to a non-empty file path; while null, no
     * new picture is uploaded.
     */
    private var imgFile: File? = null

    /**
     * Categories from the last successful load, in server order; spinner position p maps to index
     * p - 1 because the spinner shows a placeholder first.
     */
    private var mEventCategoryList = ArrayList<Data>()
    /**
     * Spinner labels: the placeholder prompt at position 0, then one title per category.
     */
    private var mEventCategoryTitleList = ArrayList<String>()

    /**
     * Spinner position restored in edit mode; 0 is the placeholder.
     */
    var selectedSpinPos = 0
    /**
     * Empty while no real category is chosen, which makes checkValidation reject the form.
     */
    var mEventCategoryId = ""
    /**
     * Holds the category title only when it is Other (any case) and is empty otherwise; that
     * decides whether a custom category name is required and sent.
     */
    var mEventCategoryTitle = ""
    /**
     * Event id when editing and empty when adding; sent as edit_id and used as the id to cancel.
     */
    var isEdit = ""
    /**
     * URL of the existing picture; a non-empty value lets an edit pass validation without a new
     * image.
     */
    private var editImgFile = ""

    /**
     * Taken from the group_id argument, empty when absent, and sent with every save.
     */
    private var groupId = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_family_events
    }

    /**
     * Builds the form first, then subscribes to the view model's results.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observer()
    }

    private fun initView() {
        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility = View.GONE

        groupId = requireArguments().getString("group_id", "")

        // In edit mode the form is filled from the arguments, and the name and category controls
        // are locked. The image card gets no click listener in this branch, so the picture cannot
        // be replaced, and the cancel button is shown.
        if (requireArguments().getBoolean("is_edit")) {
            isEdit = requireArguments()["id"].toString()

            (requireActivity() as LandingActivity).headerControlView(
                getString(R.string.edit_family_event), true
            )

            binding.etEventName.setText(requireArguments()["event_name"].toString())
            binding.tvDate.setText(requireArguments()["event_date"].toString())
            binding.etDetails.setText(requireArguments()["event_details"].toString())

            // The id and title set from the arguments are reset when the category list loads, and
            // the spinner listener fills them again.
            mEventCategoryId = requireArguments()["category_id"].toString()
            mEventCategoryTitle = requireArguments()["other_category_name"].toString()

            editImgFile = requireArguments()["event_pic"].toString()

            // Shows the current event picture from its stored value as the preview.
            Utils.setImageUserPlaceHolder(
                requireActivity(), binding.ivEventPic, requireArguments()["event_pic"].toString()
            )

            binding.etEventName.isEnabled = false
            binding.edtCategory.isEnabled = false
            binding.spinCategory.isEnabled = false
            binding.btnAdd.text = "Save Changes"
            binding.btnCancelEvent.visibility = View.VISIBLE

            binding.edtCategory.setText(mEventCategoryTitle)

        } else {
            (requireActivity() as LandingActivity).headerControlView(
                getString(R.string.add_family_event), true
            )

            // On API 23 and later the runtime permissions are checked first; older versions open
            // the chooser directly.
            binding.cardEventImage.setOnClickListener {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission()
                } else {
                    showImageProviderDialog()
                }
            }
        }

        // Requested in both modes; the spinner is built only when this call succeeds.
        viewModel.callGetCategoryList("Bearer ${session!!.authorizedUser!!.token}")

        binding.btnCancelEvent.setOnClickListener {
            showCancelEventDialog()
        }

        // Nothing is sent unless every check in checkValidation passes.
        binding.btnAdd.setOnClickListener {
            if (checkValidation()) {
                callFamilyEvent()
            }
        }

        binding.ivDate.setOnClickListener { selectDate() }
        binding.tvDate.setOnClickListener { selectDate() }

        // viewSpace is shown only while the soft keyboard is visible.
        KeyboardUtils.addKeyboardToggleListener(requireActivity()) { isVisible ->
            if (isVisible) {
                binding.viewSpace.visibility = View.VISIBLE
            } else {
                binding.viewSpace.visibility = View.GONE
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun checkPermission() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the three checks
        // equals PERMISSION_GRANTED only when all three are granted; one denial already makes it
        // -1.
        if (ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE
            ) + ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) + ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // When the system advises a rationale for any of the three, an indefinite snackbar
            // asks first and its action requests them. Otherwise they are requested at once. Both
            // paths use request code 100, which onRequestPermissionsResult handles.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE
                ) || ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) || ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(), Manifest.permission.CAMERA
                )
            ) {
                Snackbar.make(
                    binding.root, "Please Grant Permissions to add photo or video",
                    Snackbar.LENGTH_INDEFINITE
                ).setAction("ENABLE") {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ), 100
                    )
                }.show()
            } else {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    ), 100
                )
            }
        } else {
            showImageProviderDialog()
        }
    }

    /**
     * Two-choice dialog: the camera result comes back with CAPTURE_REQUEST_CODE and the gallery
     * pick with PICK_REQUEST_CODE. Either tap closes the dialog after starting its activity.
     */
    private fun showImageProviderDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_app, null)
        val dialog = AlertDialog.Builder(context).setTitle(R.string.title_choose_image_provider)
            .setView(view).setOnCancelListener {
            }.setNegativeButton(R.string.action_cancel) { _: DialogInterface?, _: Int ->
            }.show()
        // The non-null assertions throw if the dialog_choose_app layout lacks either id.
        val lytCameraPick: LinearLayout = view.findViewById(R.id.lytCameraPick)!!
        val lytGalleryPick: LinearLayout = view.findViewById(R.id.lytGalleryPick)!!
        lytCameraPick.setOnClickListener {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(takePictureIntent, CAPTURE_REQUEST_CODE)
            dialog.dismiss()
        }
        lytGalleryPick.setOnClickListener {
            val intent = Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            startActivityForResult(intent, PICK_REQUEST_CODE)
            dialog.dismiss()
        }
    }

    /**
     * Writes the bitmap as a new image in the shared DCIM collection and returns its content URI.
     * It throws IOException if the row cannot be created, the stream cannot be opened or
     * compression fails.
     */
    @RequiresApi(Build.VERSION_CODES.Q) @Throws(IOException::class) fun saveImageInQ(
        context: Context, bitmap: Bitmap, format: Bitmap.CompressFormat, mimeType: String,
        displayName: String
    ): Uri {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(
                MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM
            )
        }
        val resolver = context.contentResolver
        var uri: Uri? = null

        try {
            uri = resolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
            ) ?: throw IOException("Failed to create new MediaStore record.")

            resolver.openOutputStream(uri)?.use {
                // Quality 95 of 100; the stream is closed by use even when compression fails.
                if (!bitmap.compress(format, 95, it)) throw IOException("Failed to save bitmap.")
            } ?: throw IOException("Failed to open output stream.")

            values.clear()
            resolver.update(uri, values, null, null)

            return uri

        } catch (e: IOException) {
            // On failure any row already inserted is deleted, and the exception is rethrown so the
            // caller still sees the error.
            uri?.let { orphanUri ->
                // Don't leave an orphan entry in the MediaStore
                resolver.delete(orphanUri, null, null)
            }
            throw e
        }
    }

    /**
     * Route for versions before Q: MediaStore.Images.Media.insertImage adds the bitmap to the
     * gallery under the title "Title", and the returned string is parsed as the URI.
     */
    private fun getImageUri(applicationContext: Context?, cameraImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        cameraImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(
            applicationContext?.contentResolver, cameraImage, "Title", null
        )
        return Uri.parse(path)
    }

    /**
     * Looks up the file path column for a content URI. When a path is found it also decodes that
     * file into the event preview, so callers get both the path and the preview from one call.
     */
    private fun getRealPathFromURI(uri: Uri): String {
        var path = ""
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        if (requireActivity().contentResolver != null) {
            val cursor = requireActivity().contentResolver.query(uri, projection, null, null, null)
            // The cursor is closed on every path; no row, no path column or a null path leaves "".
            cursor?.use {
                val index = cursor.getColumnIndex(projection[0])
                if (cursor.moveToFirst() && index >= 0 && !cursor.isNull(index)) {
                    path = cursor.getString(index)
                    binding.ivEventPic.setImageBitmap(BitmapFactory.decodeFile(path))
                }
            }
        }
        // Returns "" when no path is found, and the caller then keeps the image it had.
        return path
    }

    /**
     * Confirmation dialog that cannot be closed by an outside touch or by back. Only the positive
     * button sends the cancel request for the event id in isEdit.
     */
    private fun showCancelEventDialog() {
        Utils.showDialogMessages(
            requireActivity(),
            getString(R.string.event_delete_msg),
            getString(R.string.app_name),
            getString(R.string.yes),
            getString(R.string.no),
            { view ->
                if (view.id == R.id.txt_positive) {
                    viewModel.callCancelEvent("Bearer ${session!!.authorizedUser!!.token}", isEdit)
                }
            },
            showBothButton = true,
            setCanceledOnTouchOutside = false,
            setCancelable = false,
            isShowRedColor = true
        )
    }

    /**
     * Opens on today's date and blocks earlier days through minDate; the chosen date goes into
     * tvDate as dd-MM-yyyy.
     */
    private fun selectDate() {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(
            requireActivity(), { view, year, month, dayOfMonth ->
                c[Calendar.YEAR] = year
                c[Calendar.MONTH] = month
                c[Calendar.DAY_OF_MONTH] = dayOfMonth
                // Calendar months count from 0 while MM prints from 1, so month 2 and day 5 show
                // as "05-03-" followed by the four-digit year. Locale.US keeps the digits in
                // ASCII.
                val format = SimpleDateFormat("dd-MM-yyyy", Locale.US)
                binding.tvDate.text = format.format(c.time)
            }, year, month, day
        )
        datePickerDialog.datePicker.minDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    /**
     * Builds the save request from the current form state; checkValidation must have passed first.
     */
    private fun callFamilyEvent() {
        val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The picture part is added only for a newly chosen file, so an edit without a new picture
        // sends no event_pic part.
        if (imgFile != null) {
            multipartBodyBuilder.addFormDataPart(
                "event_pic", imgFile!!.name,
                imgFile!!.asRequestBody("image/jpeg".toMediaTypeOrNull())
            )
        }

        multipartBodyBuilder.addFormDataPart("event_name", binding.etEventName.text.toString().trim())
        multipartBodyBuilder.addFormDataPart("category_id", mEventCategoryId)
        multipartBodyBuilder.addFormDataPart("event_date", binding.tvDate.text.toString().trim())
        multipartBodyBuilder.addFormDataPart("event_details", binding.etDetails.text.toString().trim())
        multipartBodyBuilder.addFormDataPart("edit_id", isEdit)
        // The custom name is sent only when Other is chosen; otherwise the field is sent empty.
        multipartBodyBuilder.addFormDataPart("other_category_name", if (mEventCategoryTitle.equals(
                "Other", true
            )) binding.edtCategory.text.toString() else "")
        multipartBodyBuilder.addFormDataPart("group_id", groupId)

        val requestBody = multipartBodyBuilder.build()

        viewModel.callAddFamilyEvent("Bearer ${session!!.authorizedUser!!.token}", requestBody)
    }

    /**
     * Picker through the ImagePicker library. Its result comes back with PICK_REQUEST_CODE, so
     * onActivityResult treats it like a gallery pick.
     */
    fun pickProfileImage() {
        ImagePicker.with(this).cropSquare()    // Crop to a square image
            .setImageProviderInterceptor { imageProvider -> // Log the chosen ImageProvider
                Log.d("ImagePicker", "Selected ImageProvider: " + imageProvider.name)
            }.maxResultSize(1080, 1080)        // Limit the result to 1080 x 1080
            .start(PICK_REQUEST_CODE)
    }

    @SuppressLint("SetTextI18n") override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        // Results that are not RESULT_OK are ignored. Both branches end in a file path, and an
        // empty path leaves imgFile as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_REQUEST_CODE) {
                val realPath: String
                val selectedImage = data?.data
                // A gallery result must carry a URI here, or the assertion throws.
                realPath = getRealPathFromURI(selectedImage!!)
                if (realPath != "") imgFile = File(realPath)
            } else if (requestCode == CAPTURE_REQUEST_CODE) {
                // The camera intent was started without an output URI, so the result carries a
                // small bitmap under the "data" extra. It is first saved to MediaStore so a file
                // path can be found.
                val imageBitmap = data?.extras?.get("data")
                // Q and later use saveImageInQ with a name made of IMG_, the current milliseconds
                // and .jpeg; older versions use getImageUri.
                val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val displayName = "IMG_" + System.currentTimeMillis() + ".jpeg"
                    saveImageInQ(
                        requireActivity(), imageBitmap as Bitmap, Bitmap.CompressFormat.JPEG,
                        "image/jpeg", displayName
                    )
                } else {
                    getImageUri(requireActivity().applicationContext, imageBitmap as Bitmap)
                }
                val realPath = getRealPathFromURI(uri)
                if (realPath != "") imgFile = File(realPath)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs for the code 100 requests from checkPermission and the snackbar. It reads the current
     * permission state instead of grantResults and opens the chooser when camera and read storage
     * are granted. Otherwise it shows the snackbar again so the user can retry.
     */
    @RequiresApi(Build.VERSION_CODES.Q) override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        if (requestCode == 100 && grantResults.isNotEmpty()) {
            val camPermission = ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
            val writePermission = ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            val readPermission = ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            if (camPermission && readPermission) {
                showImageProviderDialog()
            } else {
                Snackbar.make(
                    binding.root, "Please Grant Permissions to add photo or video",
                    Snackbar.LENGTH_INDEFINITE
                ).setAction("ENABLE") {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ), 100
                    )
                }.show()
            }
        }
    }

    /**
     * Registers three observers, one for each view-model call, each inside launchWhenStarted and
     * bound to viewLifecycleOwner. Loading shows progress, and success and error hide it.
     */
    private fun observer() {
        lifecycleScope.launchWhenStarted {
            viewModel.categoryListObservable.observe(viewLifecycleOwner) { state ->
                if (state is APIState.Loading) {
                    showProgress()
                } else if (state is APIState.Success) {
                    hideProgress()
                    // Clearing the lists and the stored choice before rebuilding keeps a repeated
                    // load from duplicating entries or holding on to a stale category.
                    selectedSpinPos = 0

                    mEventCategoryList.clear()
                    mEventCategoryTitleList.clear()
                    mEventCategoryId = ""
                    mEventCategoryTitle = ""

                    mEventCategoryList.addAll(state.data.data)
                    mEventCategoryTitleList.add(getString(R.string.member_error_category))

                    // The matching position is index + 1 because of the placeholder. For example,
                    // with categories [A, Other] and category_name Other in edit mode,
                    // selectedSpinPos becomes 2.
                    mEventCategoryList.forEachIndexed { index, it ->
                        if (requireArguments().getBoolean("is_edit") && requireArguments()["category_name"] == it.category) {
                            selectedSpinPos = index + 1
                        }
                        mEventCategoryTitleList.add("" + it.category)
                    }

                    val adapter = ArrayAdapter(
                        requireActivity(), R.layout.spinner_text, mEventCategoryTitleList
                    )
                    adapter.setDropDownViewResource(R.layout.spinner_text)
                    binding.spinCategory.adapter = adapter

                    if (requireArguments().getBoolean("is_edit")) {
                        binding.spinCategory.setSelection(selectedSpinPos)
                    }

                    // Attached after setSelection. Position 0 greys the text and clears the id and
                    // title. Any other position reads state.data.data[position - 1], shows the
                    // custom-name row only for Other, and stores the id and the Other title.
                    binding.spinCategory.onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parent: AdapterView<*>?, view: View?, position: Int, id: Long
                            ) {
                                if (position == 0) {
                                    (parent!!.getChildAt(0) as TextView).setTextColor(
                                        requireActivity().getColor(R.color.colorGrey)
                                    )
                                    mEventCategoryId = ""
                                    mEventCategoryTitle = ""
                                } else {
                                    binding.llOtherCategory.isVisible = state.data.data[position - 1].category.equals(
                                        "Other", true)
                                    (parent!!.getChildAt(0) as TextView).setTextColor(
                                        requireActivity().getColor(R.color.edit_text_color)
                                    )
                                    mEventCategoryId =
                                        state.data.data[position - 1].id.toString()
                                    mEventCategoryTitle = state.data.data[position - 1].category.takeIf { it.equals("Other", true) } ?: ""
                                }
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {

                            }
                        }
                } else if (state is APIState.Error) {
                    hideProgress()
                    Utils.showErrorMessage(requireActivity(), state.exception)
                    // Each of these server messages is treated as a lost session, and the user is
                    // logged out after the error is shown. Only the last one is matched ignoring
                    // case.
                    if (state.exception == "Token is Invalid." || state.exception == "Token has expired" || state.exception == "Token is Expired." || state.exception.equals(
                            "Authorization Token not found."
                        ) || state.exception == "The token has been blacklisted" || state.exception.equals(
                            "User not found", true
                        )
                    ) {
                        (activity as LandingActivity).logoutUser()
                    }
                }
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.addFamilyEventObservable.observe(viewLifecycleOwner) { state ->
                if (state is APIState.Loading) {
                    showProgress()
                } else if (state is APIState.Success) {
                    // The message depends on the is_edit argument, and the screen is popped before
                    // progress is hidden.
                    if (requireArguments().getBoolean("is_edit")) {
                        Utils.showSuccessMessage(
                            requireActivity(), "Event updated successfully"
                        )
                    } else {
                        Utils.showSuccessMessage(requireActivity(), "Event added successfully")
                    }
                    navController.popBackStack()
                    hideProgress()
                } else if (state is APIState.Error) {
                    hideProgress()
                    Utils.showErrorMessage(requireActivity(), state.exception)
                    if (state.exception == "Token is Invalid." || state.exception == "Token has expired" || state.exception == "Token is Expired." || state.exception.equals(
                            "Authorization Token not found."
                        ) || state.exception == "The token has been blacklisted" || state.exception.equals(
                            "User not found", true
                        )
                    ) {
                        (activity as LandingActivity).logoutUser()
                    }
                }
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.cancelEventObservable.observe(viewLifecycleOwner) { state ->
                if (state is APIState.Loading) {
                    showProgress()
                } else if (state is APIState.Success) {
                    // A successful cancel shows a message and returns to the previous screen.
                    Utils.showSuccessMessage(requireActivity(), "Event cancelled successfully")
                    navController.popBackStack()
                    hideProgress()
                } else if (state is APIState.Error) {
                    hideProgress()
                    Utils.showErrorMessage(requireActivity(), state.exception)
                    if (state.exception == "Token is Invalid." || state.exception == "Token has expired" || state.exception == "Token is Expired." || state.exception.equals(
                            "Authorization Token not found."
                        ) || state.exception == "The token has been blacklisted" || state.exception.equals(
                            "User not found", true
                        )
                    ) {
                        (activity as LandingActivity).logoutUser()
                    }
                }
            }
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, showing one message: image, name,
     * category, custom name for Other, date, then details. Whitespace-only text counts as empty,
     * except the custom name, which is not trimmed. Name and details also take focus when they
     * fail.
     */
    private fun checkValidation(): Boolean {
        when {
            imgFile == null && editImgFile == "" -> {
                Utils.showErrorMessage(requireActivity(), getString(R.string.error_event_image))
                return false
            }

            TextUtils.isEmpty(binding.etEventName.text.toString().trim()) -> {
                Utils.showErrorMessage(requireActivity(), getString(R.string.error_event_name))
                binding.etEventName.requestFocus()
                return false
            }

            TextUtils.isEmpty(mEventCategoryId) -> {
                Utils.showErrorMessage(
                    requireActivity(), getString(R.string.select_your_event_category)
                )
                return false
            }

            mEventCategoryTitle.equals("Other", true) && TextUtils.isEmpty(binding.edtCategory.text) -> {
                Utils.showErrorMessage(requireActivity(), getString(R.string.enter_other_category_name))
                return false
            }

            TextUtils.isEmpty(binding.tvDate.text.toString().trim()) -> {
                Utils.showErrorMessage(requireActivity(), getString(R.string.enter_your_event_date))
                return false
            }

            TextUtils.isEmpty(binding.etDetails.text.toString().trim()) -> {
                Utils.showErrorMessage(
                    requireActivity(), getString(R.string.enter_your_event_details)
                )
                binding.etDetails.requestFocus()
                return false
            }
            else -> return true
        }
    }

    /**
     * Request codes that tie startActivityForResult and ImagePicker launches to the branches of
     * onActivityResult.
     */
    companion object {
        const val PICK_REQUEST_CODE = 111
        const val CAPTURE_REQUEST_CODE = 112
    }
}
