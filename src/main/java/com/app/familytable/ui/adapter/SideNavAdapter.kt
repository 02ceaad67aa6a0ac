/*
 * Shows side-menu entries as one icon and title per row and reports taps on a row's root layout to
 * the listener with that row's position. The adapter keeps no selection state of its own.
 */
package com.app.familytable.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.familytable.databinding.ItemSideNavBinding
import com.app.familytable.interface_.onItemViewClickListener
import com.app.familytable.model.SideMenuItem

class SideNavAdapter(
    val mContext: Context,
    val mSideMenuItem: ArrayList<SideMenuItem>,
    val mItemViewClickListener: onItemViewClickListener
) : RecyclerView.Adapter<SideNavAdapter.ViewHolder>() {
    class ViewHolder(val binding: ItemSideNavBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSideNavBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mSideMenuItem.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvTitle.text = mSideMenuItem[position].title
        // images holds a drawable resource id resolved against mContext; an id that does not exist
        // makes getDrawable throw a Resources.NotFoundException.
        holder.binding.ivImage.setImageDrawable(
            ContextCompat.getDrawable(
                mContext,
                mSideMenuItem[position].images
            )
        )
        // The listener is attached to constraintRoot rather than itemView, so only taps inside
        // that layout are reported.
        holder.binding.constraintRoot.setOnClickListener {
            mItemViewClickListener.onItemViewClick(it, position)
        }
    }
}
