/*
 * Shows a chat conversation in a RecyclerView, putting a message on the right when its user_id
 * equals senderId and on the left otherwise, each side with its own view-binding holder.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the holder to initLayoutOne or initLayoutTwo. Both binders show a day
 * header only when a message's date differs from the previous message's, label it through
 * getChatTime, and turn the UTC timestamp into a device-local time of day with uTCToLocal. The
 * adapter reads itemList directly, so changes to that list appear only after the usual
 * RecyclerView notify calls.
 */
package com.app.familytable.ui.adapter

import android.content.Context
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.familytable.databinding.ItemChatMsgLeftBinding
import com.app.familytable.databinding.ItemChatMsgRightBinding
import com.app.familytable.model.MessageModel
import com.app.familytable.utils.Utils
import java.net.URLDecoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * A non-empty groupId turns on sender names in left-hand rows; senderId decides which side each
 * message takes.
 */
class ChatMessageAdapter(
    val mContext: Context,
    var itemList: ArrayList<MessageModel>,
    var senderId: String,
    var receiverId: String,
    var groupId: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These two values must stay in step across getItemViewType, onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        private const val TYPE_ONE = 1 // Left
        private const val TYPE_TWO = 2 // Right
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Any view type other than TYPE_ONE gets the right-hand layout.
        if (viewType == TYPE_ONE) {
            val binding = ItemChatMsgLeftBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolderOne(binding)
        } else {
            val binding = ItemChatMsgRightBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolderTwo(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The casts hold because each holder's itemViewType comes from the same getItemViewType
        // that chose which holder class onCreateViewHolder built.
        if (holder.itemViewType == TYPE_ONE) {
            initLayoutOne(holder as ViewHolderOne, position)
        } else if (holder.itemViewType == TYPE_TWO) {
            initLayoutTwo(holder as ViewHolderTwo, position)
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun getItemViewType(position: Int): Int {
        val msgItem = itemList[position]
        // senderId is non-null, so a message with a null user_id always goes left.
        return if (msgItem.user_id == senderId) {
            TYPE_TWO // Right
        } else {
            TYPE_ONE // Left
        }
    }

    private fun initLayoutOne(holder: ViewHolderOne, position: Int) {
        val msgItem = itemList[position]
        // A null created_at throws here, before any view is bound.
        println("body!! new " + msgItem.body + " " + msgItem.created_at!!)

        // The date header is shown unless the previous message has the same date
        if (position != 0 && position < itemList.size) {
            // The header is hidden only when compareDate reports equal dates; position 0 always
            // keeps it.
            if (!compareDate(msgItem.created_at!!, itemList[position - 1].created_at!!)) {
                holder.binding.tvDate.visibility = View.VISIBLE
            } else {
                holder.binding.tvDate.visibility = View.GONE
            }
        } else {
            holder.binding.tvDate.visibility = View.VISIBLE
        }

        // uTCToLocal parses in UTC and formats in the device zone, so a stamp at 14:07 UTC on a
        // device at UTC+2 reads 04:07 PM; if parsing fails, the raw string is shown.
        holder.binding.tvTimeLeft.text = uTCToLocal(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "hh:mm a",
            msgItem.created_at
        )!!

        // The label is set even when the header is hidden, so a recycled row that shows the header
        // again has the right text.
        holder.binding.tvDate.text = getChatTime(Utils.getLongTime(msgItem.created_at!!))

        // Sender names appear only in left-hand rows, and only in this group case.
        if (groupId != "") {
            holder.binding.tvSenderName.visibility = View.VISIBLE
            holder.binding.tvSenderName.text = msgItem.name
        } else {
            holder.binding.tvSenderName.visibility = View.GONE
        }

        if (msgItem.body != null) {
            // URL decoding turns "+" into a space and %XX sequences into UTF-8 characters; a
            // malformed escape throws IllegalArgumentException.
            holder.binding.tvMsgLeft.text = URLDecoder.decode(msgItem.body, "UTF-8")

            // This parser uses the device time zone rather than UTC, and its result only goes to
            // the log; a timestamp it cannot parse logs null.
            val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            val output = SimpleDateFormat("hh:mm a")
            var d: Date? = null
            try {
                d = input.parse(msgItem.created_at!!)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            val formatted = d?.let { output.format(it) }
            Log.i("DATE", "" + formatted)
        }
    }

    /**
     * Mirrors initLayoutOne for right-hand rows but never shows a sender name.
     */
    private fun initLayoutTwo(holder: ViewHolderTwo, position: Int) {
        val msgItem = itemList[position]
        println("body!! new " + msgItem.body + " " + msgItem.created_at!!)

        // The date header is shown unless the previous message has the same date
        if (position != 0 && position < itemList.size) {
            if (!compareDate(msgItem.created_at!!, itemList[position - 1].created_at!!)) {
                holder.binding.tvDate.visibility = View.VISIBLE
            } else {
                holder.binding.tvDate.visibility = View.GONE
            }
        } else {
            holder.binding.tvDate.visibility = View.VISIBLE
        }

        holder.binding.tvDate.text = getChatTime(Utils.getLongTime(msgItem.created_at!!))

        holder.binding.tvTimeRight.text = uTCToLocal(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "hh:mm a",
            msgItem.created_at
        )!!


        if (msgItem.body != null) {
            holder.binding.tvMsgRight.text = URLDecoder.decode(msgItem.body, "UTF-8")

            // As in the left-hand binder, this parse uses the device zone and its result only goes
            // to the log.
            val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            val output = SimpleDateFormat("hh:mm a")
            var d: Date? = null
            try {
                d = input.parse(msgItem.created_at!!)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            val formatted = d?.let { output.format(it) }
            Log.i("DATE", "" + formatted)
        }
    }

    //time
    fun getChatTime(time: Long): String {
        // Compares calendar year and day of year in the device zone with now and with now minus
        // one day; a stamp from 23:50 local time yesterday gives "Yesterday".
        val cal = Calendar.getInstance()
        cal.timeInMillis = time
        val nowDay = Calendar.getInstance()
        val yesterday = Calendar.getInstance()
        // Subtracting a day rolls the year too, so on the first day of a year, yesterday carries
        // the previous year and last year's final day still matches lastDay.
        yesterday.add(Calendar.DAY_OF_YEAR, -1)

        val lastDay =
            yesterday[Calendar.YEAR] == cal[Calendar.YEAR] && yesterday[Calendar.DAY_OF_YEAR] == cal[Calendar.DAY_OF_YEAR]
        val sameDay =
            nowDay[Calendar.YEAR] == cal[Calendar.YEAR] && nowDay[Calendar.DAY_OF_YEAR] == cal[Calendar.DAY_OF_YEAR]
        val sameYear = nowDay[Calendar.YEAR] == cal[Calendar.YEAR]
        return when {
            sameDay -> {
                "Today"
            }
            lastDay -> {
                "Yesterday"
            }
            // Both this branch and else produce the same "dd MMM yyyy" text, for example "05 Mar"
            // followed by the year.
            sameYear -> {
                DateFormat.format("dd MMM yyyy", cal).toString()
            }
            else -> {
                DateFormat.format("dd MMM yyyy", cal).toString()
            }
        }
    }

    /**
     * Holder for messages from anyone other than senderId.
     */
    class ViewHolderOne(val binding: ItemChatMsgLeftBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Holder for senderId's own messages.
     */
    class ViewHolderTwo(val binding: ItemChatMsgRightBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Returns true only when the two values are equal under Date.equals, which compares exact
     * milliseconds, so any difference left in the values from Utils.getLocalDateFromString counts
     * as a new day.
     */
    @Throws(ParseException::class)
    private fun compareDate(dateStr1: String, dateStr2: String): Boolean {
        val date1 = Utils.getLocalDateFromString(dateStr1)
        val date2 = Utils.getLocalDateFromString(dateStr2)

        when {
            date1.before(date2) -> {
                return false
            }
            date1 == date2 -> {
                return true
            }
            date1.after(date2) -> {
                return false
            }
        }
        return false
    }

    /**
     * A null pattern makes the SimpleDateFormat constructor throw NullPointerException, and a null
     * datesToConvert makes parse throw NullPointerException, not ParseException.
     */
    fun uTCToLocal(
        dateFormatInPut: String?,
        dateFomratOutPut: String?,
        datesToConvert: String?
    ): String? {
        val dateFormatInput = SimpleDateFormat(dateFormatInPut)
        dateFormatInput.timeZone = TimeZone.getTimeZone("UTC")
        var dateFormatOutput = SimpleDateFormat(dateFomratOutPut)
        dateFormatOutput.timeZone = TimeZone.getDefault()
        // Starts as the input so that a ParseException leaves the original text as the result.
        var dateOutput: String? = datesToConvert
        try {
            val date = dateFormatInput.parse(datesToConvert)
            dateOutput = dateFormatOutput.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return dateOutput
    }
}
