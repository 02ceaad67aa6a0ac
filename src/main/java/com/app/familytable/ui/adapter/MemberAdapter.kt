/*
 * Lists members in a RecyclerView, showing each member's name, the name of their relation and a
 * message button on every row. Rows are built from dashboardMemberList as passed in, with no copy.
 * Only the message button reacts to taps: it reports the button view and the row's position to
 * listner, which looks the member up by that index.
 */
package com.app.familytable.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.familytable.databinding.ItemMemberBinding
import com.app.familytable.interface_.onItemViewClickListener
import com.app.familytable.model.Member
import com.app.familytable.utils.Utils
import java.util.ArrayList

class MemberAdapter(
    val mContext: Context,
    val dashboardMemberList: ArrayList<Member>,
    val listner: onItemViewClickListener
) : RecyclerView.Adapter<MemberAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemMemberBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            ItemMemberBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }


    override fun getItemCount(): Int {
        return dashboardMemberList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.binding.tvName.text = dashboardMemberList[position].name
        holder.binding.tvRelation.text = dashboardMemberList[position].relation.name
        // The button is made visible on every bind, whatever the layout's default is, so each row
        // offers it.
        holder.binding.btnMsg.visibility = View.VISIBLE

        Utils.setImageUserPlaceHolder(
            mContext, holder.binding.ivProfile, ""
        )
        // The listener is set on the button rather than the row, so tapping elsewhere in the row
        // does nothing.
        holder.binding.btnMsg.setOnClickListener {
            listner.onItemViewClick(it, position)
        }
    }
}
