/*
 * Shows notifications in a RecyclerView as swipeable rows, each with the message body, a formatted
 * time and a delete control. Every bind closes the row's swipe layout before filling in the text.
 * Deleting is left to mOnItemViewControlClickListener, which receives the view and the bind-time
 * position; the adapter itself removes nothing from mNotificationList.
 */
package com.app.familytable.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.familytable.databinding.ItemNotificationListBinding
import com.app.familytable.interface_.onItemViewControlClickListener
import com.app.familytable.model.MyNotification
import com.app.familytable.utils.Utils
import java.util.ArrayList

class NotificationAdapter(
    val mContext: Context,
    var mNotificationList: ArrayList<MyNotification>,
    val mOnItemViewControlClickListener: onItemViewControlClickListener
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemNotificationListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        ItemNotificationListBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )


    override fun getItemCount() = mNotificationList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notification = mNotificationList[position]
        // Recycled rows can come back still swiped open from an earlier item, so each bind closes
        // the layout first.
        holder.binding.swipeLayout.close(true)
        with(holder.binding) {
            tvMessage.text = notification.body
            tvTime.text = Utils.convertDate(notification.created_at, true)
        }
        // The position is captured at bind time, so after a deletion the remaining rows need
        // rebinding before their indices match the list again.
        holder.binding.ivDelete.setOnClickListener { mOnItemViewControlClickListener.onItemViewDelete(it, position) }
    }
}
