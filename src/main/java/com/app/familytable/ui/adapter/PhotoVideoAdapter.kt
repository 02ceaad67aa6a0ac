/*
 * Binds a list of Data media items into rows, each showing a preview image, a video or camera
 * badge, and a delete icon only on the viewer's own uploads. Row taps and delete taps go to the
 * two listener interfaces passed in, along with the bound position. Delete taps also carry the
 * item id and media_type.
 */
package com.app.familytable.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.familytable.R
import com.app.familytable.databinding.ItemPhotoVideoBinding
import com.app.familytable.interface_.OnDeleteItemClickListener
import com.app.familytable.interface_.onItemViewClickListener
import com.app.familytable.model.Data
import com.app.familytable.utils.Utils

class PhotoVideoAdapter(
    val mContext: Context,
    val photoVideoList: ArrayList<Data>,
    val mOnItemViewClickListener: onItemViewClickListener,
    val mDeleteItemClickListener: OnDeleteItemClickListener,
    val userId: Int
) :
    RecyclerView.Adapter<PhotoVideoAdapter.ViewHolder>() {
    class ViewHolder(val binding: ItemPhotoVideoBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoVideoAdapter.ViewHolder {
        val binding = ItemPhotoVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return photoVideoList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var url = photoVideoList[position].media_file
        // Videos show their thumbnail instead of the media file itself
        if (url.contains(".mp4")) {
            url = photoVideoList[position].v_thumbnail
            holder.binding.ivIdentifier.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_video_shadow))
        } else {
            holder.binding.ivIdentifier.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_cam_shadow))
        }
        Utils.setImagePlaceHolder(mContext, holder.binding.ivPlaceholder, url)
        // Both branches set visibility because holders are recycled; without the else, a reused
        // row could keep the delete icon from another user's item.
        if (userId == photoVideoList[position].user_id)
            holder.binding.ivDeleteMedia.visibility = View.VISIBLE
        else
            holder.binding.ivDeleteMedia.visibility = View.GONE
        holder.itemView.setOnClickListener {
            mOnItemViewClickListener.onItemViewClick(it, position)
        }

        holder.binding.ivDeleteMedia.setOnClickListener {
            // id and media_type are read from the list when the tap happens, at the position
            // captured during this bind.
            mDeleteItemClickListener.onDeleteClick(
                it,
                position,
                photoVideoList[position].id,
                photoVideoList[position].media_type
            )
        }
    }
}
