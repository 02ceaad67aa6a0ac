/*
 * Lets the user create a group, or edit one whose fields arrive in the fragment arguments, and
 * submits the name, description and an optional photo as a multipart form through
 * CreateGroupViewModel. After onViewCreated, initView fills the form and wires the clicks, and
 * observer reacts to the request state. To pick a photo, a tap on the card goes through
 * checkPermission, and through onRequestPermissionsResult when the system has to ask. Then
 * showImageProviderDialog opens, and onActivityResult and getRealPathFromURI turn the result into
 * imgFile. The add button runs checkValidation, then callCreateGroup, and its outcome comes back
 * to observer as Success or Error.
 */
package com.app.familytable.ui.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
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
import android.widget.LinearLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.app.familytable.R
import com.app.familytable.databinding.FragmentCreateGroupBinding
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.utils.APIState
import com.app.familytable.utils.Utils
import com.app.familytable.viewmodel.CreateGroupViewModel
import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Hilt entry point built on BaseFragment, which supplies binding, navController, session and the
 * progress helpers used here.
 */
@AndroidEntryPoint(BaseFragment::class)
class CreateGroupFragment : Hilt_CreateGroupFragment<FragmentCreateGroupBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_create_group

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentCreateGroupBinding =
        FragmentCreateGroupBinding::inflate

    /**
     * Scoped to this fragment, so the create state survives configuration changes while the
     * fragment lives.
     */
    private val viewModel by viewModels<CreateGroupViewModel>()

    private var TAG = "CreateGroupFragment"
    var isEdit = ""
    /**
     * Set only by onActivityResult once a picked or captured image resolves to a file path; when
     * non-null it is sent as group_photo.
     */
    private var imgFile: File? = null
    /**
     * Holds the existing picture value in edit mode; checkValidation uses it so an edit can pass
     * without a new image.
     */
    private var editImgFile: String = ""

    companion object {
        /**
         * Request codes that let onActivityResult tell a gallery pick from a camera capture.
         */
        const val PICK_REQUEST_CODE = 111
        const val CAPTURE_REQUEST_CODE = 112
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before observer, so the arguments and click handlers are in place before
        // any state arrives.
        initView()
        observer()
    }

    fun initView() {
        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility = View.GONE
        // A missing key reads as false, which selects create mode; in edit mode any missing string
        // argument becomes the text "null" through toString.
        if (requireArguments().getBoolean("is_edit")) {
            isEdit = requireArguments().get("id").toString()
            (requireActivity() as LandingActivity).headerControlView(getString(R.string.edit_family_event), true)
            binding.etEventName.setText(requireArguments().get("event_name").toString())
            binding.etDetails.setText(requireArguments().get("event_details").toString())
            editImgFile= requireArguments().get("event_pic").toString()
            Utils.setImageUserPlaceHolder(
                requireActivity(),
                binding.ivEventPic,
                requireArguments().get("event_pic").toString()
            )
            // The name is locked in edit mode; only the description can change.
            binding.etEventName.isEnabled = false
            binding.btnAdd.text = "Save Changes"

            // The cancel button is only made visible here; no click handler is attached to it in
            // this file.
            binding.btnCancelEvent.visibility = View.VISIBLE
        } else {
            (requireActivity() as LandingActivity).headerControlView(getString(R.string.create_group), true)
            // The image card gets a click handler only in create mode, so in edit mode the picture
            // cannot be replaced and imgFile stays null.
            binding.cardEventImage.setOnClickListener {
                // Runtime permissions only exist from API 23, so older devices go straight to the
                // chooser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission()
                } else {
                    showImageProviderDialog()
                }
            }
        }

        binding.btnAdd.setOnClickListener {
            // The request is sent only when validation passes; a failure shows its own message.
            if (checkValidation()) {
                callCreateGroup()
            }
        }
    }

    fun observer() {
        // The LiveData is observed with viewLifecycleOwner, so updates stop when the view is
        // destroyed.
        lifecycleScope.launchWhenStarted {
            viewModel.createGroupObserver.observe(viewLifecycleOwner) { state ->

                when (state) {
                    is APIState.Loading -> {
                        showProgress()
                    }
                    is APIState.Success -> {
                        // The success text depends only on the is_edit argument, not on the
                        // response.
                        if (requireArguments().getBoolean("is_edit")) {
                            Utils.showSuccessMessage(requireActivity(),"Group updated successfully")
                        } else {
                            Utils.showSuccessMessage(requireActivity(),"Group created successfully")
                        }

                        // Leaves the screen on success before hiding the progress indicator.
                        navController.popBackStack()
                        hideProgress()
                    }
                    is APIState.Error -> {
                        hideProgress()
                        Utils.showErrorMessage(requireActivity(), state.exception)
                        // These token and user messages end the session. All but "User not found"
                        // must match exactly, and that one ignores case; any other error only
                        // shows its message.
                        if (state.exception == "Token is Invalid." || state.exception == "Token has expired" || state.exception=="Token is Expired." || state.exception.equals("Authorization Token not found.") || state.exception == "The token has been blacklisted" ||state.exception.equals("User not found",ignoreCase = true) ) {
                            (activity as LandingActivity).logoutUser()
                        }
                    }
                }
            }
        }
    }


    private fun callCreateGroup() {
        // FORM type sends the parts as multipart/form-data.
        val requestBody =
            MultipartBody.Builder().setType(MultipartBody.FORM)

        // The photo part is optional in the body; checkValidation is what demands a picture in
        // create mode.
        if (imgFile != null) {
            val fileName = imgFile!!.name
            requestBody.addFormDataPart(
                "group_photo",
                fileName,
                imgFile!!.asRequestBody("image/jpeg".toMediaTypeOrNull())
            )
        }

        // Both texts are trimmed, so a name of only spaces was already rejected by
        // checkValidation.
        requestBody.addFormDataPart("group_name", binding.etEventName.text.toString().trim())
        requestBody.addFormDataPart("group_description", binding.etDetails.text.toString().trim())
        val multiPartBody = requestBody.build()

        // The double !! throws if there is no session or no authorized user at this point.
        viewModel.callCreateGroup("Bearer ${session!!.authorizedUser!!.token}", multiPartBody)

    }

    private fun checkPermission() {

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all three
        // are granted; one denial gives -1 and takes this branch.
        if ((ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) + ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)) != PackageManager.PERMISSION_GRANTED
        ) {
            // When the system says a rationale is due for any of the three, the request waits
            // behind a Snackbar action rather than firing at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                || ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                || ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
            ) {
                Snackbar.make(
                    binding.root, "Please Grant Permissions to add photo or video",
                    Snackbar.LENGTH_INDEFINITE
                ).setAction("ENABLE") {
                    // Request code 100 is the one onRequestPermissionsResult checks.
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ),
                        100
                    )
                }.show()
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
            // All three are already granted, so the chooser opens directly.
            showImageProviderDialog()
        }
    }

    private fun showImageProviderDialog() {
        // Get the layout inflater
        val inflater = LayoutInflater.from(context)
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val dialogView = inflater.inflate(R.layout.dialog_choose_app, null)
        // Cancelling or the negative button simply closes the dialog, leaving imgFile as it was.
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.title_choose_image_provider)
            .setView(dialogView)
            .setOnCancelListener {
                /* no-op */
            }
            .setNegativeButton(R.string.action_cancel) { dialog, which ->
                /* no-op */
            }
            .show()

        val cameraOpen: LinearLayout = dialogView.findViewById<LinearLayout>(R.id.lytCameraPick)!!
        cameraOpen.setOnClickListener {
            // No output URI is given, so the camera returns only a small Bitmap in the "data"
            // extra, which onActivityResult reads.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(intent, CAPTURE_REQUEST_CODE)
            dialog.dismiss()
        }

        val openGallery: LinearLayout = dialogView.findViewById<LinearLayout>(R.id.lytGalleryPick)!!
        openGallery.setOnClickListener {
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            startActivityForResult(
                intent,
                PICK_REQUEST_CODE
            )
            // Each choice dismisses the dialog right after launching, so only one request is made
            // per opening.
            dialog.dismiss()
        }

    }

    /**
     * Writes the bitmap as a new MediaStore image under DCIM and returns its content URI;
     * RELATIVE_PATH needs API 29, which is why onActivityResult calls this only on Q and later.
     */
    fun saveImageInQ(
        context: Context, bitmap: Bitmap, format: Bitmap.CompressFormat,
        mimeType: String, displayName: String
    ): Uri {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
        }

        val resolver = context.contentResolver
        var uri: Uri? = null

        try {
            // The record is created first so its URI can receive the bytes; a null insert becomes
            // an IOException.
            uri =
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: throw IOException("Failed to create new MediaStore record.")
            resolver.openOutputStream(uri).use {
                if (it == null) throw IOException("Failed to open output stream.")
                // Compresses at quality 95 straight into the MediaStore stream; a false return is
                // treated as a failure.
                if (!bitmap.compress(format, 95, it)) throw IOException("Failed to save bitmap.")
            }
            values.clear()
            resolver.update(uri,values,null,null)

            return uri
        } catch (e: IOException) {
            // On any IOException the record just inserted is deleted before rethrowing, so a
            // failed save leaves no empty entry.
            uri?.let { orphanUri ->
                // Don't leave an orphan entry in the MediaStore
                resolver.delete(orphanUri, null, null)
            }
            throw e
        }
    }

    /**
     * Pre-Q route: MediaStore.insertImage stores the bitmap with the title "Title" and returns its
     * content URI as a string, which is parsed back into a Uri.
     */
    private fun getImageUri(applicationContext: Context?, cameraImage: Bitmap): Uri {
        val out = ByteArrayOutputStream()
        cameraImage.compress(Bitmap.CompressFormat.JPEG, 100, out)
        val path =
            MediaStore.Images.Media.insertImage(
                applicationContext?.contentResolver,
                cameraImage,
                "Title",
                null
            )
        return Uri.parse(path)
    }

    /**
     * Looks up the file path in the DATA column and shows it as the preview. Returns null when there
     * is no resolver, no cursor, no row, no DATA column or no value, and the pick is then skipped.
     */
    private fun getRealPathFromURI(contentUri: Uri): String? {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val filePath: String
        if (requireActivity().contentResolver != null) {
            val cursor: Cursor? =
                requireActivity().contentResolver.query(contentUri, proj, null, null, null)
            if (cursor != null) {
                cursor.use {
                    // idx is -1 when the cursor has no row or no DATA column, and both cases
                    // return null below.
                    val idx: Int = if (cursor.moveToFirst()) cursor.getColumnIndex(proj[0]) else -1
                    // The elvis return leaves the function from inside use, which still closes the
                    // cursor.
                    filePath = (if (idx >= 0) cursor.getString(idx) else null) ?: return null
                    // The preview is decoded from the file path, so it shows only when that path
                    // is readable.
                    binding.ivEventPic.setImageBitmap(BitmapFactory.decodeFile(filePath))
                    return filePath
                }
            } else {
                return null
            }
        } else {
            return null
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Cancelled or failed results are ignored, leaving any earlier image in place.
        if (resultCode == Activity.RESULT_OK) {
            var imgData: Any?
            var path: Uri?
            when (requestCode) {

                PICK_REQUEST_CODE -> {
                    imgData = data?.data
                    path = imgData
                    // path!! throws if the pick returned no data; a null path result leaves
                    // imgFile unchanged instead of clearing it.
                    getRealPathFromURI(path!!)?.let { File(it) }
                        .also { it?.let { imgFile = it } }
                }
                CAPTURE_REQUEST_CODE -> {
                    // The thumbnail Bitmap the camera put in the extras; the casts below fail if
                    // it is missing.
                    imgData = data?.extras?.get("data")
                    val capturedImgPath: String?
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // A millisecond timestamp names each capture, for example
                        // IMG_<millis>.jpeg.
                        capturedImgPath = "IMG_${System.currentTimeMillis()}.jpeg"
                        path = saveImageInQ(
                            requireActivity(),
                            imgData as Bitmap,
                            Bitmap.CompressFormat.JPEG,
                            "image/jpeg",
                            capturedImgPath
                        )
                    } else {
                        path = getImageUri(requireActivity().applicationContext, imgData as Bitmap)
                    }
                    // The saved image goes through the same DATA-column lookup as a gallery pick,
                    // which also sets the preview.
                    path?.let { getRealPathFromURI(it) }?.let { File(it) }
                        .also { it?.let { imgFile = it } }
                }
            }
        }
        // Always forwarded, whatever the request code or result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 100 is handled; an empty result array is skipped.
        if (requestCode == 100 && grantResults.isNotEmpty()) {
            // The grant state is read again from the system rather than from grantResults.
            val permissionCamera =
                ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
                    .let { it == PackageManager.PERMISSION_GRANTED }

            val permissionStorageWrite =
                ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).let { it == PackageManager.PERMISSION_GRANTED }

            val permissionStorageRead =
                ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ).let { it == PackageManager.PERMISSION_GRANTED }
            // The chooser opens only when camera and read storage are both granted.
            if (permissionCamera && permissionStorageRead) {
                showImageProviderDialog()
            } else {
                // Otherwise the same Snackbar as in checkPermission offers another request.
                Snackbar.make(
                    binding.root, "Please Grant Permissions to add photo or video",
                    Snackbar.LENGTH_INDEFINITE
                ).setAction("ENABLE") {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ),
                        100
                    )
                }.show()
            }
        }
    }

    private fun checkValidation(): Boolean {
        // The image is checked first, so an empty name is only reported after an image is present;
        // only the first failure shows.
        if (imgFile == null && editImgFile == "") {
            Utils.showErrorMessage(requireActivity(), getString(R.string.error_group_image))
            return false
        } else if (TextUtils.isEmpty(binding.etEventName.text.toString().trim())) {
            Utils.showErrorMessage(requireActivity(), getString(R.string.error_group_name))
            binding.etEventName.requestFocus()
            return false
        }
        return true
    }

}
