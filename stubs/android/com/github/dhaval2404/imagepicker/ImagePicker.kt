// Stand-in for the ImagePicker library (com.github.dhaval2404.imagepicker), which no registry here
// serves: only the members the app calls. start() opens the gallery picker for the fragment; the
// square crop and the size limit are not applied, the picked image comes back as it is.
package com.github.dhaval2404.imagepicker

import android.content.Intent
import android.provider.MediaStore
import androidx.fragment.app.Fragment

class ImagePicker {
    enum class ImageProvider { GALLERY }

    class Builder(private val fragment: Fragment) {
        private var interceptor: ((ImageProvider) -> Unit)? = null

        fun cropSquare(): Builder = this

        fun maxResultSize(width: Int, height: Int): Builder = this

        fun setImageProviderInterceptor(interceptor: (ImageProvider) -> Unit): Builder {
            this.interceptor = interceptor
            return this
        }

        /** The result reaches the fragment's onActivityResult under reqCode. */
        fun start(reqCode: Int) {
            interceptor?.invoke(ImageProvider.GALLERY)
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            fragment.startActivityForResult(intent, reqCode)
        }
    }

    companion object {
        fun with(fragment: Fragment): Builder = Builder(fragment)
    }
}
