/*
 * Lists family events in a RecyclerView, one binding-based row each, showing title, name,
 * formatted date, details, picture and a reminder on/off control. The TAG string picks between two
 * modes, and only "MyEventFragment" shows the edit icon for events that are not cancelled. Taps
 * are reported back by position: the edit icon goes to mOnItemViewClickListener, and the reminder
 * text and icon go to monItemViewOnOffClickListener along with the state to switch to. The adapter
 * never changes is_reminder itself, so a row shows a new state only after the caller updates the
 * item and rebinds it.
 */
package com.app.familytable.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.familytable.R
import com.app.familytable.databinding.ItemFamilyEventBinding
import com.app.familytable.interface_.onItemViewClickListener
import com.app.familytable.interface_.onItemViewOnOffClickListener
import com.app.familytable.model.Data
import com.app.familytable.utils.Utils

/**
 * mOnItemViewClickListener may be null, but the edit click dereferences it with !!, so it must be
 * non-null whenever the edit icon can be tapped.
 */
class FamilyEventsAdapter(
    val mContext: Context,
    val familyEventList: ArrayList<Data>,
    val monItemViewOnOffClickListener: onItemViewOnOffClickListener,
    val mOnItemViewClickListener: onItemViewClickListener?,
    var TAG: String
) : RecyclerView.Adapter<FamilyEventsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemFamilyEventBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return familyEventList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Only null is checked, so an empty other_category_name still replaces category.
        if (familyEventList[position].other_category_name != null) {
            holder.binding.tvEventTitle.text = familyEventList[position].other_category_name
        } else {
            holder.binding.tvEventTitle.text = familyEventList[position].category
        }
        holder.binding.tvEventName.text = familyEventList[position].event_name

        // Utils.convertDate formats event_date for display.
        holder.binding.tvDate.text =
            Utils.convertDate(familyEventList[position].event_date, false)
        holder.binding.tvDescription.text = familyEventList[position].event_details

        Utils.setImagePlaceHolder(
            mContext,
            holder.binding.ivProfile,
            familyEventList[position].event_pic
        )

        // In this mode, edit and reminder controls depend on the cancel state; in any other mode
        // ivEdit visibility is never set and keeps its layout default.
        if (TAG == "MyEventFragment") {
            // is_cancelled is compared as the string "0"; any other value, including null, is
            // treated as cancelled.
            if (familyEventList[position].is_cancelled == "0") {
                holder.binding.tvCancel.visibility = View.GONE
                holder.binding.ivEdit.visibility = View.VISIBLE
                // Re-enabling both reminder views is needed because a recycled holder may still
                // carry the disabled state from a cancelled row.
                holder.binding.tvONOFF.isEnabled = true
                holder.binding.ivNotiOff.isEnabled = true
            } else {
                holder.binding.ivEdit.visibility = View.GONE
                holder.binding.tvONOFF.isEnabled = false
                holder.binding.ivNotiOff.isEnabled = false
                holder.binding.tvCancel.visibility = View.VISIBLE
            }
        } else {
            if (familyEventList[position].is_cancelled == "0") {
                holder.binding.tvCancel.visibility = View.GONE
                holder.binding.tvONOFF.isEnabled = true
                holder.binding.ivNotiOff.isEnabled = true
            } else {
                holder.binding.tvCancel.visibility = View.VISIBLE
                holder.binding.tvONOFF.isEnabled = false
                holder.binding.ivNotiOff.isEnabled = false
            }
        }

        holder.binding.ivEdit.setOnClickListener {
            // The lambda captures the position from this bind, so it reports the row's index as of
            // its last bind.
            mOnItemViewClickListener!!.onItemViewClick(it, position)
        }

        // is_reminder 0 means off; any other value shows "On" in the primary color.
        if (familyEventList[position].is_reminder == 0) {
            holder.binding.tvONOFF.text = "Off"
            holder.binding.ivNotiOff.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.ic_notification
                )
            )
            holder.binding.ivNotiOff.imageTintList = ColorStateList.valueOf(
                mContext.getColor(
                    R.color.hint_color
                )
            )

            holder.binding.tvONOFF.setTextColor(
                mContext.getColor(
                    R.color.hint_color
                )
            )
        } else {
            holder.binding.tvONOFF.text = "On"
            holder.binding.ivNotiOff.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.ic_fill_notif
                )
            )

            holder.binding.ivNotiOff.imageTintList = ColorStateList.valueOf(
                mContext.getColor(
                    R.color.colorPrimaryDark
                )
            )

            holder.binding.tvONOFF.setTextColor(
                mContext.getColor(
                    R.color.colorPrimaryDark
                )
            )
        }
        // Asks for the opposite of the current state: 0 requests 1 and any other value requests 0;
        // disabled views from a cancelled row do not fire this listener.
        holder.binding.tvONOFF.setOnClickListener {
            if (familyEventList[position].is_reminder == 0) {
                monItemViewOnOffClickListener.onItemViewClick(it, position, 1)
            } else {
                monItemViewOnOffClickListener.onItemViewClick(it, position, 0)
            }
        }
        // The bell icon sends the same request as the text, so either can be tapped.
        holder.binding.ivNotiOff.setOnClickListener {
            if (familyEventList[position].is_reminder == 0) {
                monItemViewOnOffClickListener.onItemViewClick(it, position, 1)
            } else {
                monItemViewOnOffClickListener.onItemViewClick(it, position, 0)
            }
        }
    }

    /**
     * Holds the binding so onBindViewHolder can reach the row's views without lookups.
     */
    class ViewHolder(val binding: ItemFamilyEventBinding) : RecyclerView.ViewHolder(binding.root)
}
