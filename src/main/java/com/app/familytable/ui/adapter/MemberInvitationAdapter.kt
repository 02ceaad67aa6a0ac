/*
 * Lists pending invitations in a RecyclerView, each showing the host's name and picture with
 * accept and reject buttons. setList swaps in a new backing list and redraws every row. Either
 * button calls mOnAcceptRejectRequestListener with the request id, an action code and the group
 * id. The receiver can therefore tell which invitation was answered without needing a row
 * position.
 */
package com.app.familytable.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.familytable.databinding.ItemMemberInvitationBinding
import com.app.familytable.interface_.OnAcceptRejectRequestListener
import com.app.familytable.model.MemberRequest
import com.app.familytable.utils.Utils
import java.util.ArrayList

class MemberInvitationAdapter(




    val mContext: Context, var mMemberInvitationList: ArrayList<MemberRequest>, val mOnAcceptRejectRequestListener: OnAcceptRejectRequestListener
) : RecyclerView.Adapter<MemberInvitationAdapter.ViewHolder>() {

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so all visible rows are rebound
     * at once with no per-item animations.
     */
    fun setList(list: ArrayList<MemberRequest>) {
        mMemberInvitationList = list
        notifyDataSetChanged()
    }

    class ViewHolder(val binding: ItemMemberInvitationBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        ItemMemberInvitationBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )

    override fun getItemCount() = mMemberInvitationList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val memberInvitationItem = mMemberInvitationList[position]

        with(holder.binding) {
            tvName.text = memberInvitationItem.host_name
            Utils.setImageUserPlaceHolder(
                mContext, holder.binding.ivProfile, memberInvitationItem.host_profile
            )

            // The action code is 1 for accept here and 2 for reject below. Both values are taken
            // from the bound item rather than looked up by position, so a click stays tied to the
            // invitation shown in that row.
            btnAccept.setOnClickListener {
                mOnAcceptRejectRequestListener.onAcceptRejectClick(memberInvitationItem.id, 1, memberInvitationItem.group_id)
            }

            btnReject.setOnClickListener {
                mOnAcceptRejectRequestListener.onAcceptRejectClick(memberInvitationItem.id, 2, memberInvitationItem.group_id)
            }
        }
    }
}
