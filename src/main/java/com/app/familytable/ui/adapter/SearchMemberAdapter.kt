/*
 * Binds member search results into swipeable rows with name, relation, avatar, a message button,
 * and host-only edit and delete controls. The isHost flag, set through isHost(b), and loggedInUser
 * together decide which rows can be swiped open and which controls appear. Edit and message taps
 * report the row position, while delete reports the member's id.
 */
package com.app.familytable.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.familytable.databinding.ItemMemberDeleteBinding
import com.app.familytable.interface_.onItemViewClickListener
import com.app.familytable.interface_.onItemViewControlClickListener
import com.app.familytable.model.Member
import com.app.familytable.utils.Utils

class SearchMemberAdapter(
    val mContext: Context,
    val searchMemberList: ArrayList<Member>,
    val mOnItemViewControlClickListener: onItemViewControlClickListener,
    val mOnMessageClickListener: onItemViewClickListener,
    val loggedInUser: Int
) :
    RecyclerView.Adapter<SearchMemberAdapter.ViewHolder>() {
    var isHost: Boolean = false
    class ViewHolder(val binding: ItemMemberDeleteBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemMemberDeleteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return searchMemberList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the host may swipe other members' rows open
        if (isHost) {
            // Even for a host, the row whose member_id matches loggedInUser stays locked, so the
            // host cannot swipe open their own entry.
            if (searchMemberList[position].member_id == loggedInUser)
                holder.binding.swipeLayout.setLockDrag(true)
            else
                holder.binding.swipeLayout.setLockDrag(false)
        } else {
            holder.binding.swipeLayout.setLockDrag(true)
        }
        holder.binding.tvName.text = searchMemberList[position].name
        // is_host takes priority over the stored relation, so a host row reads "Group Host"
        // whatever relation.name holds.
        holder.binding.tvRelation.text = if (searchMemberList[position].is_host) "Group Host" else searchMemberList[position].relation.name

        // Closes without animation so that a recycled holder left swiped open on another row
        // starts out closed.
        holder.binding.swipeLayout.close(false)

        // The message button is hidden only on the logged-in user's own row.
        val msgOnOff = if (searchMemberList[position].member_id == loggedInUser)
            false
        else
            true
        holder.binding.btnMsg.visibility =
            if (msgOnOff)
                View.VISIBLE
            else
                View.GONE
        holder.binding.ivEdit.visibility = if (isHost) View.VISIBLE else View.GONE
        // This runs after the isHost check, so the edit icon stays hidden on the host member's row
        // even when the viewer is host.
        if (searchMemberList[position].is_host) {
            holder.binding.ivEdit.visibility = View.GONE
        }
        Utils.setImageUserPlaceHolder(
            mContext,
            holder.binding.ivProfile, searchMemberList[position].profile_pic
        )

        holder.binding.ivEdit.setOnClickListener {
            mOnItemViewControlClickListener.onItemViewEdit(it, position)
        }

        holder.binding.ivDelete.setOnClickListener {
            // Passes the member's id rather than the position, then animates the row shut.
            mOnItemViewControlClickListener.onItemViewDelete(it, searchMemberList[position].id)
            holder.binding.swipeLayout.close(true)
        }

        holder.binding.btnMsg.setOnClickListener {
            mOnMessageClickListener.onItemViewClick(it, position)
        }
    }

    /**
     * Only stores the flag; rows already bound keep their lock and edit state until the adapter
     * rebinds them.
     */
    fun isHost(b: Boolean) {
        isHost = b
    }

}
