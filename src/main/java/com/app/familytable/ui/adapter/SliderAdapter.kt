/*
 * Feeds media items to the autoimageslider slider, with each slide showing a preview image and,
 * for videos, a play button. Only the play button forwards taps, with the slide position, to the
 * listener; photo slides get no tap handling here.
 */
package com.app.familytable.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.app.familytable.R
import com.app.familytable.databinding.ItemSlideStyleBinding
import com.app.familytable.interface_.onItemViewClickListener
import com.app.familytable.model.Data
import com.app.familytable.utils.Utils
import com.smarteist.autoimageslider.SliderViewAdapter

class SliderAdapter(
    val mContext: Activity,
    val mMediaList: ArrayList<Data>,
    val mOnItemViewClickListener: onItemViewClickListener
) :
    SliderViewAdapter<SliderAdapter.ViewHolder>() {
    class ViewHolder(val binding: ItemSlideStyleBinding) :
        SliderViewAdapter.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        /**
         * DataBindingUtil.inflate returns the general ViewDataBinding type, which is why the
         * return casts it to the layout's generated binding.
         */
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_slide_style,
            parent,
            false
        )

        return ViewHolder(binding as ItemSlideStyleBinding)
    }

    /**
     * This is the slider library's counterpart of getItemCount; each Data entry becomes one slide.
     */
    override fun getCount(): Int {
        return mMediaList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Media type 2 is a video: show the play button and its thumbnail
        if (mMediaList[position].media_type == 2) {
            holder.binding.imgPlay.visibility = View.VISIBLE
            Utils.setImagePlaceHolder(
                mContext,
                holder.binding.ivPreview,
                mMediaList[position].v_thumbnail
            )
        } else {
            holder.binding.imgPlay.visibility = View.GONE
            Utils.setImagePlaceHolder(mContext, holder.binding.ivPreview, mMediaList[position].media_file)
        }

        // The listener is set on every slide, but on photo slides the button is GONE and cannot be
        // tapped.
        holder.binding.imgPlay.setOnClickListener {
            mOnItemViewClickListener.onItemViewClick(it, position)
        }
    }
}
