/*
 * Shows groups in a RecyclerView, one row per entry of groupList, with the group's name, a
 * member-count label and its photo. The adapter reads the caller's list object directly, so
 * whoever changes that list must also notify the adapter. A tap anywhere on a row goes to listner
 * with that row's position.
 */
package com.app.familytable.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.familytable.databinding.ItemGroupBinding
import com.app.familytable.interface_.onItemViewClickListener
import com.app.familytable.model.GroupItem
import com.app.familytable.utils.Utils
import java.util.ArrayList

class GroupAdapter(
    val mContext: Context,
    val groupList: ArrayList<GroupItem>,
    val listner: onItemViewClickListener
) :
    RecyclerView.Adapter<GroupAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemGroupBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            ItemGroupBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }


    override fun getItemCount(): Int {
        return groupList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvName.text = groupList[position].group_name
        val count = groupList[position].members_count
        // The label wording follows the count: 0 gives "No Members", 1 gives "1 Member", and any
        // other value, such as 5, gives "5 Members".
        when (count) {
            0 ->
                holder.binding.tvMemberCount.setText("No Members")
            1 ->
                holder.binding.tvMemberCount.setText("$count Member")
            else ->
                holder.binding.tvMemberCount.setText("$count Members")
        }

        Utils.setImageUserPlaceHolder(
            mContext, holder.binding.ivProfile, groupList[position].group_photo
        )
        // The position is captured at bind time, so it matches groupList only while the list has
        // not changed since this row was bound.
        holder.binding.root.setOnClickListener {
            listner.onItemViewClick(it, position)
        }
    }
}
