/*
 * Shows the signed-in user's profile, lets them edit it and sends the changes as a multipart
 * upload through MyProfileViewModel. When the view is created, the fragment asks for the profile
 * and observes two results: the loaded profile fills the form, and a successful update is copied
 * into the session before the app moves on to the group list. The save button works in two steps:
 * the first tap unlocks the form, and the second tap validates it and submits. A new picture comes
 * from the camera or the gallery after permission checks, is turned into a file path in
 * onActivityResult and kept in imgFile for the next submit. Errors whose message is "Token has
 * expired" or "User not found" log the user out.
 */
package com.app.familytable.ui.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.app.familytable.R
import com.app.familytable.databinding.FragmentMyProfileBinding
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Log
import com.app.familytable.utils.Utils
import com.app.familytable.viewmodel.MyProfileViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.mikhaellopez.circularimageview.CircularImageView

import dagger.hilt.android.AndroidEntryPoint

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Hilt injects into this fragment, and it also acts as the click listener for its own buttons.
 */
@AndroidEntryPoint(BaseFragment::class)
class MyProfileFragment : Hilt_MyProfileFragment<FragmentMyProfileBinding>(), View.OnClickListener {

    /**
     * Set only in onActivityResult when a path could be found; when it is non-null, the upload
     * includes a profile_pic part and the drawer header picture is refreshed after success.
     */
    private var imgFile: File? = null
    private val viewModel: MyProfileViewModel by viewModels()

    /**
     * Variable to check weather editing profile or not
     */
    private var isProfileEditable = false

    companion object {
        var TAG: String = MyProfileFragment::class.java.simpleName
        /**
         * PICK_REQUEST_CODE and PICK_IMAGE_REQUEST_CODE share 111, and onActivityResult tells
         * gallery results from camera results only by this value and the 112 below.
         */
        const val PICK_REQUEST_CODE = 111
        const val PICK_IMAGE_REQUEST_CODE = 111
        /**
         * Request code for the camera intent, matched in onActivityResult.
         */
        const val CAPTURE_REQUEST_CODE = 112
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_profile

    /**
     * Hands the generated binding's inflate function to the base class, which creates the binding
     * that this class reads.
     */
    override fun getBindingInflater(): (
        LayoutInflater, ViewGroup?,
        Boolean
    ) -> FragmentMyProfileBinding = FragmentMyProfileBinding::inflate

    /**
     * initView fires the profile request, and observeViewModel then registers the observers in
     * launchWhenStarted blocks, so results are handled once the view is started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
        addListener()
    }

    private fun initView() {
        (requireActivity() as LandingActivity).headerControlView(
            getString(R.string.my_profile),
            false
        )
        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility = View.GONE
        // With no session or no authorized user, no request is made and the form stays empty.
        session?.authorizedUser?.let {
            // The stored token is sent with a "Bearer " prefix, the same form
            // requestPartUpdateProfile uses.
            viewModel.callMyProfileAPI("Bearer " + it.token, it.data.id)
        }
    }

    private fun observeViewModel() {
        // launchWhenStarted holds back the registration until the lifecycle reaches STARTED, and
        // viewLifecycleOwner removes the observer when the view is destroyed.
        lifecycleScope.launchWhenStarted {
            // The observers use the view as lifecycle owner, so they follow this fragment's view
            // rather than the activity's lifecycle.
            viewModel.updateProfileObservable.observe(viewLifecycleOwner, { result ->
                if (result is APIState.Loading) {
                    showProgress()
                } else if (result is APIState.Success) {
                    hideProgress()
                    val response = result.data
                    // The session copy is updated before navigating, so screens reached next read
                    // the new name, phone and picture.
                    updateSharPrefUserDetails(response)
                    Utils.showSuccessMessage(requireActivity(), getString(R.string.profile_success))
                    // After a successful save the user is always taken to the group list rather
                    // than kept on this screen.
                    navController.navigate(R.id.groupListFragment)


                } else if (result is APIState.Error) {
                    hideProgress()
                    Utils.showErrorMessage(requireActivity(), result.exception)
                    // The match is on the exact message text, ignoring case; any other error only
                    // shows a message and keeps the user signed in.
                    if (result.exception.equals("Token has expired", ignoreCase = true)
                        || result.exception.equals(
                            "User not found",
                            ignoreCase = true
                        )
                    ) {
                        (activity as LandingActivity).logoutUser()
                    }
                }
            })
        }

        lifecycleScope.launchWhenStarted {
            // Fills the form from the loaded profile; the fields keep the values set here until
            // editing is enabled.
            viewModel.myProfileObservable.observe(viewLifecycleOwner, { result ->

                if (result is APIState.Loading) showProgress()
                else if (result is APIState.Success) {
                    hideProgress()
                    val response = result.data
                    binding.etUserName.setText(response.data.name)
                    binding.etUserEmail.setText(response.data.email)
                    binding.etMobile.setText(response.data.phone)

                    // An empty code leaves the picker at its default; otherwise the "+" is
                    // stripped before parsing, so "+91" becomes "91" and then 91.
                    if (response.data.country_code != "")
                        binding.ccp.setCountryForPhoneCode(
                            response.data.country_code.replace("+", "").toInt()
                        )

                    Log.d(TAG, "initView: ${response.data.profile_pic}")

                    // The stored picture URL is shown through the shared helper, which is also
                    // used for the drawer header after an update.
                    Utils.setImageUserPlaceHolder(
                        requireActivity(),
                        binding.ivProfile,
                        response.data.profile_pic
                    )
                } else if (result is APIState.Error) {
                    hideProgress()
                    Utils.showErrorMessage(requireActivity(), result.exception)
                    if (result.exception.equals("Token has expired", ignoreCase = true)
                        || result.exception.equals(
                            "User not found",
                            ignoreCase = true
                        )
                    ) {
                        (activity as LandingActivity).logoutUser()
                    }

                }
            })
        }

    }

    private fun addListener() {
        // Only save and picture clicks are wired here; the country picker's listeners are added in
        // enableEditing, so the picker cannot open before edit mode.
        binding.btnSaveChanges.setOnClickListener(this)
        binding.ivUpdateProfilePic.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSaveChanges -> {
                // The first tap only switches to edit mode; only taps after that validate and
                // submit.
                if (isProfileEditable) {
                    if (checkProfileValidation()) {
                        // The phone is optional: an empty field skips the length check, while a
                        // filled one must be 10 to 15 characters after trimming, so "98765" (5) is
                        // rejected and focus moves to the field.
                        if (!TextUtils.isEmpty(binding.etMobile.text.toString().trim())) {
                            if (binding.etMobile.text.toString().trim().length >= 10 && binding.etMobile.text.toString().trim().length <= 15) {
                                requestPartUpdateProfile()
                            } else {
                                Utils.showErrorMessage(
                                    requireActivity(),
                                    getString(R.string.error_valid_phone)
                                )
                                binding.etMobile.requestFocus()
                            }
                        } else {
                            requestPartUpdateProfile()
                        }
                    }
                } else {
                    // Nothing in this class sets the flag back to false, so the button stays in
                    // save mode for the life of the fragment.
                    isProfileEditable = true
                    enableEditing()
                }

            }
            R.id.icExpandCountry, R.id.layoutSelectCountry -> {
                // Registered only after enableEditing, so this branch runs only in edit mode.
                binding.ccp.launchCountrySelectionDialog()
            }
            R.id.ivUpdateProfilePic -> {
                // Runtime permissions apply from Android M; on older versions the chooser opens at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) checkPermission() else showImageProviderDialog()
            }
        }
    }

    /**
     * Checks Camera, External Storage Permissions
     */
    private fun checkPermission() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals GRANTED only when
        // all three are granted; one denial gives -1 and takes the request branch.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            + ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            + ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            // If the system suggests a rationale for any of the three permissions, a snackbar that
            // stays until acted on asks first and its ENABLE action sends the request; otherwise
            // the request goes out at once, with code 100 in both cases to match
            // onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)

            ) {
                Snackbar.make(
                    binding.root,
                    "Please Grant Permissions to add photo",
                    Snackbar.LENGTH_INDEFINITE
                )
                    .setAction(
                        "ENABLE"
                    ) {
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                            ),
                            100
                        )
                    }
                    .show()
            } else {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    ),
                    100
                )
            }
        } else {
            showImageProviderDialog()
        }
    }

    /**
     * Show Image Provider Dialog
     */
    private fun showImageProviderDialog() {
        // The chooser layout is inflated without a parent because AlertDialog hosts it through
        // setView.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_app, null)
        val dialogImageProvider = AlertDialog.Builder(context)
            .setTitle(R.string.title_choose_image_provider)
            .setView(view)
            .setOnCancelListener { }
            .setNegativeButton(R.string.action_cancel) { _: DialogInterface?, _: Int -> }
            .show()

        // The !! makes a layout without these ids fail at once, before any listener is set.
        val lytCameraPick = view.findViewById<LinearLayout>(R.id.lytCameraPick)!!
        lytCameraPick.setOnClickListener {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera intent has no output URI, so the result carries only the bitmap in the
            // "data" extra, which onActivityResult reads; the dialog closes right after launch.
            startActivityForResult(cameraIntent, CAPTURE_REQUEST_CODE)
            dialogImageProvider.dismiss()
        }
        val lytGalleryPick = view.findViewById<LinearLayout>(R.id.lytGalleryPick)!!
        lytGalleryPick.setOnClickListener {
            val pickPhoto = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            // The gallery result returns a content URI that onActivityResult turns into a file
            // path.
            startActivityForResult(pickPhoto, PICK_IMAGE_REQUEST_CODE)
            dialogImageProvider.dismiss()
        }
    }


    /**
     * Used on Android Q and later: inserts a MediaStore image record under DCIM with the given
     * name and MIME type, writes the bitmap at quality 95 and returns the record's URI. An
     * IOException from any step deletes the inserted record before it is rethrown, so no empty
     * entry is left in the gallery.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveImageInQ(
        context: Context,
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        mimeType: String,
        displayName: String
    ): Uri {

        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
        }

        val resolver = context.contentResolver
        var uri: Uri? = null

        try {
            uri = resolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
            ) ?: throw IOException("Failed to create new MediaStore record.")

            // A null stream or a failed compress both become an IOException, which sends control
            // to the cleanup below.
            resolver.openOutputStream(uri)?.use {
                if (!bitmap.compress(format, 95, it)) {
                    throw IOException("Failed to save bitmap.")
                }
            } ?: throw IOException("Failed to open output stream.")

            values.clear()
            resolver.update(uri, values, null, null)
            return uri
        } catch (e: IOException) {
            // Remove the half-written record before rethrowing
            uri?.let { orphanUri ->
                resolver.delete(orphanUri, null, null)
            }
            throw e
        }
    }

    /**
     * Used before Android Q: MediaStore.insertImage stores the bitmap with the title "Title", and
     * its returned string is parsed into the URI that getRealPathFromURI resolves.
     */
    private fun getImageUri(inContext: Context?, cameraImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        cameraImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(
            inContext?.contentResolver,
            cameraImage,
            "Title",
            null
        )
        return Uri.parse(path)
    }

    /**
     * Looks up the DATA column for the URI to get a file system path, and on success also shows
     * that file in ivProfile as a preview.
     */
    private fun getRealPathFromURI(contentURI: Uri): String {
        // This stays empty when the resolver yields no row or path, and the caller then keeps the
        // image it had.
        var result = ""

        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
        requireActivity().contentResolver?.let {
            val cursor: Cursor? = requireActivity().contentResolver.query(
                contentURI, filePathColumn, null,
                null, null
            )

            // use closes the cursor on every path, also when there is no row or path.
            cursor?.use {
                val columnIndex: Int = cursor.getColumnIndex(filePathColumn[0])
                // All three checks must pass: a row exists, the column exists (index not -1) and
                // its value is not null; otherwise result keeps its initial value.
                if (cursor.moveToFirst() && columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                    result = cursor.getString(columnIndex)
                    binding.ivProfile.setImageBitmap(BitmapFactory.decodeFile(result))
                }
            }
        }
        return result
    }


    /**
     * Opens name, phone and country code for editing, shows the picture button and relabels the
     * save button; email is never enabled, so it cannot be changed from here.
     */
    private fun enableEditing() {
        binding.etMobile.isEnabled = true
        binding.etUserName.isEnabled = true
        binding.ccp.setCcpClickable(true)
        binding.btnSaveChanges.text = getString(R.string.save_changes)
        binding.ivUpdateProfilePic.visibility = View.VISIBLE
        binding.icExpandCountry.setOnClickListener(this)
        binding.layoutSelectCountry.setOnClickListener(this)
    }

    /**
     * Validates the user name before submission.
     */
    private fun checkProfileValidation(): Boolean {
        // The name is the only field that is required; the phone rules are checked in onClick.
        if (TextUtils.isEmpty(binding.etUserName.text.toString().trim())) {
            Utils.showErrorMessage(requireActivity(), getString(R.string.error_name))
            binding.etUserName.requestFocus()
            return false
        }
        return true
    }

    /*******************************
     * API Implementation Coded
     */

    private fun requestPartUpdateProfile() {
        // Builds a multipart/form-data body; name, phone and country_code are always sent, and the
        // phone may be an empty string.
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        if (imgFile != null) {
            val file = imgFile

            // The part is always sent as image/jpeg under the file's own name, whatever format the
            // picked file has.
            builder.addFormDataPart(
                "profile_pic",
                file?.name!!,
                file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            )
            android.util.Log.d(
                TAG, "requestPartUpdateProfile: " +
                        file.asRequestBody("image/jpeg".toMediaTypeOrNull())
                    .toString() + "  " + file.name
            )
        }
        builder.addFormDataPart("name", binding.etUserName.text.toString().trim())
        builder.addFormDataPart("phone", binding.etMobile.text.toString().trim())
        // selectedCountryCodeWithPlus gives the "+"-prefixed form, such as "+91", which the
        // profile observer strips again when loading.
        builder.addFormDataPart(
            "country_code",
            binding.ccp.selectedCountryCodeWithPlus.toString().trim()
        )
        val requestBody = builder.build()
        android.util.Log.d(TAG, "requestPartUpdateProfile: ")
        // Unlike initView, this assumes a session and an authorized user exist, and the !! throws
        // if either is missing.
        val authorizedUser = session!!.authorizedUser
        viewModel.callUpdateProfile("Bearer ${authorizedUser!!.token}", requestBody)

    }

    /**
     * Only RESULT_OK is handled; a cancelled pick or capture leaves imgFile and the preview as
     * they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var selectedImage: Any? = null
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_IMAGE_REQUEST_CODE) {
                selectedImage = data?.data
                // A gallery URI with no resolvable path gives an empty string, and the file picked
                // earlier, if any, stays selected.
                getRealPathFromURI(selectedImage!!).let { if (it != "") imgFile = File(it) }

            } else if (requestCode == CAPTURE_REQUEST_CODE) {
                // The camera's "data" extra is the small bitmap returned when no output URI was
                // given.
                selectedImage = data?.extras?.get("data")
                val imageUri: Uri
                imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    // The name is "IMG_" followed by the current time in milliseconds, so each
                    // capture gets a new name.
                    val newFileName =
                        "IMG_" + System.currentTimeMillis() + ".jpeg"

                    saveImageInQ(
                        requireActivity(),
                        selectedImage as Bitmap,
                        Bitmap.CompressFormat.JPEG,
                        "image/jpeg",
                        newFileName
                    )
                } else {
                    getImageUri(requireActivity().applicationContext, selectedImage as Bitmap)
                }
                // The saved capture is resolved back to a path, and that path becomes imgFile and
                // the preview.
                getRealPathFromURI(imageUri).let { if (it != "") imgFile = File(it) }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Handles the result of the request with code 100 from checkPermission or the snackbar action;
     * other request codes are ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        // Storage Permissions Variables
        var camera = false
        var write = false
        var read = false

        when (requestCode) {
            100 -> {
                // Empty results mean the request was interrupted, and nothing happens then.
                if (grantResults.isNotEmpty()) {
                    // The current permission state is read again instead of trusting grantResults.
                    camera =
                        ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    write =
                        ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    read =
                        ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED

                    // Camera and read access are enough to open the chooser; write access is
                    // checked but not required here.
                    if (camera && read) {
                        showImageProviderDialog()
                    } else {
                        // Any refusal brings back the snackbar that stays on screen, and its
                        // action asks for all three permissions again.
                        Snackbar.make(
                            binding.root,
                            "Please Grant Permissions to add photo or video",
                            Snackbar.LENGTH_INDEFINITE
                        )
                            .setAction(
                                "ENABLE"
                            ) {
                                requestPermissions(
                                    arrayOf(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA
                                    ),
                                    100
                                )
                            }
                            .show()
                    }
                }
            }
        }
    }

    /**
     * Copies the saved name, phone and country code into the session's user, then saves it. The
     * picture is copied, and the drawer header image refreshed, only when a new file was uploaded
     * in this edit.
     */
    private fun updateSharPrefUserDetails(myProfileModel: AuthenticationModel) {
        val user: AuthenticationModel = session!!.authorizedUser!!
        user.data.name = myProfileModel.data.name
        user.data.phone = myProfileModel.data.phone
        user.data.country_code = myProfileModel.data.country_code
        if (imgFile != null) {
            user.data.profile_pic = myProfileModel.data.profile_pic
            val landingActivity = activity as LandingActivity
            val view: View = landingActivity.binding.navigationView.getHeaderView(0)
            Utils.setImageUserPlaceHolder(
                requireActivity(), view.findViewById<CircularImageView>(R.id.ivProfile),
                myProfileModel.data.profile_pic
            )
        }
        session!!.saveAuthorizedUser(user)
    }


    /**
     * Loads the URI into the view with Glide, adding a circle crop only when applyCircle is true;
     * the default is false.
     */
    private fun setLocalImage(imageView: ImageView, uri: Uri?, applyCircle: Boolean = false) {

        val requestBuilder = Glide.with(imageView)
            .load(uri)

        if (applyCircle)
            requestBuilder.apply(RequestOptions.circleCropTransform()).into(imageView)
        else
            requestBuilder.into(imageView)
    }
}
