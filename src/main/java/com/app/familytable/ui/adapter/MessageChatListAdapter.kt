/*
 * Builds the conversation list, where each row is either a direct chat or a group chat with a
 * preview of the latest message, its local time and an unread badge. onBindViewHolder picks the
 * title and picture by whether group_name is null, then derives the preview, the badge and the
 * time from last_message. uTCToLocal converts the server's UTC timestamp into the device's zone. A
 * tap on a row hands the current item and the bind-time position to mOnMessageClickListener.
 */
package com.app.familytable.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.familytable.databinding.ItemMessageBinding
import com.app.familytable.interface_.OnMessageClickRequestListener
import com.app.familytable.model.MesseageListModel
import com.app.familytable.utils.Utils
import java.net.URLDecoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone

class MessageChatListAdapter(
    val mContext: Context,
    var userMessageList: ArrayList<MesseageListModel>,
    var mOnMessageClickListener: OnMessageClickRequestListener
) : RecyclerView.Adapter<MessageChatListAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemMessageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        ItemMessageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )


    override fun getItemCount(): Int {
        return userMessageList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val userMessage = userMessageList[position]
        // A null group_name marks a one-to-one chat, which shows the person's name and
        // profile_pic; otherwise the group name and group photo are used.
        if (userMessage.group_name == null) {
            holder.binding.tvName.text = userMessage.name
            Utils.setImageUserPlaceHolder(
                mContext,
                holder.binding.ivProfile,
                userMessage?.profile_pic
            )
        } else {
            holder.binding.tvName.text = userMessage.group_name
            Utils.setImageUserPlaceHolder(
                mContext,
                holder.binding.ivProfile,
                userMessage?.group_photo
            )
        }
        // With no last message the badge is hidden, and the badge and time blocks below skip this
        // row.
        if (userMessage?.last_message == null) {
            holder.binding.tvCount.visibility = View.INVISIBLE
        }

        // created_at must be non-null whenever last_message exists, or the !! throws. The badge
        // shows unread_count only when it is above zero, so 3 shows "3" and 0 hides the badge.
        if (userMessage.last_message != null && userMessage.last_message!!.created_at!!.isNotEmpty()) {
            if (userMessage.unread_count > 0) {
                holder.binding.tvCount.visibility = View.VISIBLE
                holder.binding.tvCount.text = userMessage.unread_count.toString()
            } else {
                holder.binding.tvCount.visibility = View.INVISIBLE
            }
        }

        // The body is URL-decoded as UTF-8, so "Hi%20there" and "Hi+there" both show as "Hi
        // there". A message with no body but a media_path shows "Image", and all other cases show
        // an empty preview.
        if (userMessage.last_message != null && userMessage.last_message!!.body != null) {
            holder.binding.tvMessage.text = URLDecoder.decode(
                userMessage.last_message!!.body,
                "UTF-8"
            )
        } else if (userMessage.last_message != null) {
            holder.binding.tvMessage.text =
                if (userMessage.last_message!!.media_path != null) "Image" else ""
        } else
            holder.binding.tvMessage.text = ""
        // A created_at of 14:30:00.000Z shows as "04:30 PM" on a device whose zone is two hours
        // ahead of UTC.
        if (userMessage.last_message != null && userMessage.last_message!!.created_at!!.isNotEmpty()) {
            holder.binding.tvDate.text =
                uTCToLocal(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "hh:mm a",
                    userMessage.last_message!!.created_at!!
                )
        } else
            // A recycled row must not keep the time of the conversation bound to it before.
            holder.binding.tvDate.text = ""
        // The item is read by adapterPosition at click time, while the second argument is the
        // position captured at bind; the two can differ after the list changes.
        holder.itemView.setOnClickListener {
            mOnMessageClickListener.onSendDataClick(
                userMessageList[holder.adapterPosition],
                position
            )
        }
    }

    /**
     * Parses datesToConvert with the input pattern in UTC and formats the result with the output
     * pattern in the device's default zone. If a ParseException occurs, the input string is
     * returned unchanged.
     */
    fun uTCToLocal(
        dateFormatInPut: String, dateFomratOutPut: String, datesToConvert: String
    ): String {
        var dateToReturn = datesToConvert
        val sdf = SimpleDateFormat(dateFormatInPut)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val outputFmt = SimpleDateFormat(dateFomratOutPut)
        outputFmt.timeZone = TimeZone.getDefault()

        try {
            val date = sdf.parse(datesToConvert)
            dateToReturn = outputFmt.format(date!!)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return dateToReturn
    }
}
