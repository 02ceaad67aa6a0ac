/*
 * Shows a list of media items passed in arguments. More than one item goes in an auto image slider
 * with a "current/total" counter, and a single item goes in a static preview. Items whose
 * media_type is 2 are handled as video: they show a thumbnail and play in the VideoView through
 * setVideo. Playback starts when a slider page is tapped or when the single item's preview or play
 * button is tapped. initView fills mPhotoList and position, and the click handlers read them
 * later, so they depend on initView having run.
 */
package com.app.familytable.ui.fragment

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import com.app.familytable.R
import com.app.familytable.databinding.FragmentViewBinding
import com.app.familytable.interface_.onItemViewClickListener
import com.app.familytable.model.Data
import com.app.familytable.ui.adapter.SliderAdapter
import com.app.familytable.utils.Constants
import com.app.familytable.utils.Log
import com.app.familytable.utils.Utils
import com.smarteist.autoimageslider.SliderAnimations
import com.smarteist.autoimageslider.SliderPager
import com.smarteist.autoimageslider.SliderView
import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle

/*show single and list of photo/video*/
@AndroidEntryPoint(BaseFragment::class)
class ViewPhotoVideo : Hilt_ViewPhotoVideo<FragmentViewBinding>(), View.OnClickListener {
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentViewBinding
        = FragmentViewBinding::inflate
    override fun getLayoutId(): Int
        = R.layout.fragment_view
    /**
     * Indexed directly by the click handlers, with no bounds check.
     */
    var mPhotoList: ArrayList<Data> = ArrayList()
    /**
     * A zero-based start index shown to the user as one-based; for example, index 2 of 5 items
     * shows "3/5".
     */
    var position: Int = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The arguments must hold an ArrayList<Data> under PHOTO_VIDEO_LIST and a numeric string
        // under POSITION. A missing or non-numeric position throws.
        mPhotoList = requireArguments().getSerializable(Constants.PHOTO_VIDEO_LIST) as ArrayList<Data>
        position = requireArguments().getString(Constants.POSITION)!!.toInt()

        // Every size other than one takes the slider path, including zero, where the counter would
        // read "1/0".
        if (mPhotoList.size != 1) {
            binding.vidPlayer.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            binding.tvlimit.text = "${position + 1}/${mPhotoList.size}"
            binding.sliderRelative.visibility=View.VISIBLE
            binding.imageSlider.visibility = View.VISIBLE
            binding.imageSlider.setSliderAdapter(
                SliderAdapter(
                    requireActivity(),
                    mPhotoList,
                    mOnItemViewClickListener
                )
            )

            binding.imageSlider.sliderTransformAnimation = SliderAnimations.SIMPLETRANSFORMATION
            binding.imageSlider.autoCycleDirection = 2
            // Opens the slider at the passed index instead of the first page.
            binding.imageSlider.currentPagePosition = position

            binding.imageSlider.setCurrentPageListener(object : SliderPager.OnPageChangeListener,
                SliderView.OnSliderPageListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    TODO("Not yet implemented")
                }

                override fun onPageSelected(position: Int) {
                    TODO("Not yet implemented")
                }

                override fun onPageScrollStateChanged(state: Int) {
                    TODO("Not yet implemented")
                }

                // Keeps the counter in step with the visible page; page 0 of 4 shows "1/4".
                override fun onSliderPageChanged(position: Int) {
                    binding.tvlimit.text = "${position + 1}/${mPhotoList.size}"
                }
            })
        } else {
            // With a single item, the preview image takes the place of the slider and the video
            // view stays hidden until playback is requested.
            binding.ivPreview.visibility = View.VISIBLE
            binding.vidPlayer.visibility = View.GONE

            Log.d(PhotoVideoFragment.TAG, "onItemViewClick: " + mPhotoList[0].media_type)
            Log.d(PhotoVideoFragment.TAG, "onItemViewClick: " + mPhotoList[0].media_file)

            // Items of media_type 2 load v_thumbnail and show the play button. Every other type
            // loads media_file as the image itself.
            if (mPhotoList[0].media_type == 2) {
                binding.imgPlay.visibility = View.VISIBLE
                Utils.setImagePlaceHolder(requireActivity(), binding.ivPreview, mPhotoList[0].v_thumbnail)
            } else {
                Utils.setImagePlaceHolder(requireActivity(), binding.ivPreview, mPhotoList[0].media_file)
            }
        }

        binding.ivClose.setOnClickListener(this)
        binding.imgPlay.setOnClickListener(this)
        binding.ivPreview.setOnClickListener(this)
    }

    /**
     * Attaches a MediaController anchored to the video view, loads the parsed URI and asks for
     * playback. The progress bar stays visible until the player reports a video size.
     */
    private fun setVideo(uriPath: String) {
        val videoUri: Uri = Uri.parse(uriPath)
        val mediaController = MediaController(activity)
        mediaController.setAnchorView(binding.vidPlayer)
        binding.vidPlayer.setMediaController(mediaController)
        binding.vidPlayer.setVideoURI(videoUri)
        binding.vidPlayer.start()
        binding.vidPlayer.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE

        // Playback is started again on the prepared MediaPlayer. The spinner is hidden only once
        // the video dimensions are known, which signals that frames are arriving.
        binding.vidPlayer.setOnPreparedListener { mp ->
            mp.start()
            mp.setOnVideoSizeChangedListener { mp, width, height ->
                binding.progressBar.visibility = View.GONE
                mp.start()
            }
        }

    }

    /*sliders listener*/
    val mOnItemViewClickListener: onItemViewClickListener = object : onItemViewClickListener {
        // A slider tap acts only on media_type 2 items: it hides the slider and preview and plays
        // that item's media_file in place. Taps on other items do nothing.
        override fun onItemViewClick(view: View, position: Int) {
            if (mPhotoList[position].media_type == 2) {
                binding.sliderRelative.visibility = View.GONE
                binding.ivPreview.visibility = View.GONE
                binding.vidPlayer.visibility = View.VISIBLE
                binding.progressBar.visibility = View.VISIBLE
                setVideo(mPhotoList[position].media_file)
            }
        }
    }

    /**
     * The play and preview branches always use item 0, because that is the only item in the
     * single-item layout where those views are shown.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ivClose -> {
                // Returns to the previous destination.
                navController.popBackStack()
            }
            R.id.imgPlay -> {
                if (mPhotoList[0].media_type == 2) {
                    binding.sliderRelative.visibility = View.GONE
                    binding.vidPlayer.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.VISIBLE
                    setVideo(mPhotoList[0].media_file)
                }
            }
            R.id.ivPreview -> {
                // Tapping the preview works like the play button, so the single video can be
                // started from either view.
                if (mPhotoList[0].media_type == 2) {
                    binding.sliderRelative.visibility = View.GONE
                    binding.vidPlayer.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.VISIBLE
                    setVideo(mPhotoList[0].media_file)
                }
            }
        }
    }
}
