/*
 * Shows a one-to-one chat with the user passed in the arguments and exchanges its messages through
 * SocketHelper. onViewCreated reads the arguments, wires the input, builds the adapter over
 * messageList and joins the socket a second later. The send button passes text or media to
 * SocketHelper. The socket's callbacks (onReceive, onReceiveSingleMessage, onSentMessage,
 * onMessageDelivered) change messageList on the UI thread and notify the adapter. messageIDList
 * records each id added, so a message reported twice is shown once.
 */
package com.app.familytable.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.familytable.R
import com.app.familytable.databinding.FragmentChatHistoryBinding
import com.app.familytable.model.MessageModel
import com.app.familytable.model.MesseageListModel
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.adapter.ChatMessageAdapter
import com.app.familytable.utils.HeightProvider
import com.app.familytable.utils.SocketHelper
import com.app.familytable.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import java.net.URISyntaxException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException

@Suppress("DEPRECATION")
@AndroidEntryPoint(BaseFragment::class)
class ChatHistoryFragment : Hilt_ChatHistoryFragment<FragmentChatHistoryBinding>(),
    SocketHelper.OnMessageReceiveListener, View.OnClickListener {


    /**
     * Time in elapsedRealtime milliseconds of the last send tap that passed the one-second check.
     */
    private var mLastClickTime: Long = 0
    private var senderId = ""
    private var receiverId = ""
    /**
     * The same list instance is handed to every ChatMessageAdapter this fragment builds, so
     * changing it in place and calling notifyDataSetChanged updates the screen.
     */
    private var messageList = ArrayList<MessageModel>()
    private lateinit var adapter: ChatMessageAdapter
    /**
     * Every callback that adds a message to the list first checks this list for its id, so an id
     * already here is skipped.
     */
    private var messageIDList = ArrayList<String>()
    /**
     * Pending media to send. An empty array makes the send button take the text path, and both
     * message callbacks reset it to empty.
     */
    private var imageByteArray: ByteArray = "".toByteArray()


    private var profilePic = ""
    private var name = ""
    private var userId = ""
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentChatHistoryBinding
        = FragmentChatHistoryBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readExtra()
        initView()
        // setAdapter() runs right away so that the lateinit adapter exists before the focus and
        // keyboard listeners read adapter.itemCount. One second later the socket is joined and the
        // adapter is rebuilt over the same messageList, unless the view has gone meanwhile.
        Handler().postDelayed({
            if (this.view == null) return@postDelayed
            initChat()
            setAdapter()
        }, 1000)
        setAdapter()

    }

    private fun readExtra() {
        (requireActivity() as LandingActivity).headerControlView(
            getString(R.string.edit_family_member), true
        )
        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility = View.GONE

        // receiverId and userId both come from "userId". A missing "userId" or "name" argument throws.
        receiverId = requireArguments().getString("userId")!!
        name = requireArguments().getString("name")!!
        userId = requireArguments().getString("userId")!!
        binding.toolbarApp.tvTitle.text = name

        if (requireArguments().getString("image") != null) {
            profilePic = requireArguments().getString("image")!!
            Utils.setImageUserPlaceHolder(
                requireActivity(), binding.toolbarApp.ivPofile, profilePic
            )
        }

    }


    private fun initView() {

        binding.relativeLayout.visibility = View.VISIBLE
        binding.ivSend.setOnClickListener(this)
        // Throws if the session has no authorized user. senderId must be set here, before
        // setAdapter passes it to the adapter.
        senderId = getSession()!!.authorizedUser!!.data.id.toString()
        binding.etSend.setOnFocusChangeListener { v, hasFocus ->
            SocketHelper.sendTypingEvent(senderId, receiverId, hasFocus)
            binding.recycler.scrollToPosition(adapter.itemCount - 1)
        }

        binding.etSend.multilineIme(EditorInfo.IME_ACTION_DONE)

        // When the reported height changes, the list scrolls back to its newest item so it stays
        // in view above the keyboard.
        HeightProvider(requireActivity()).init().setHeightListener { height ->
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )
            params.setMargins(0, 0, 0, height)
            binding.recycler.scrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * Keeps the Done action on the keyboard while letting the text wrap onto any number of lines.
     */
    fun EditText.multilineIme(action: Int) {
        this.imeOptions = action
        this.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
        this.setHorizontallyScrolling(false)
        this.maxLines = Integer.MAX_VALUE
    }

    /**
     * Each call builds a new adapter and layout manager, so it runs twice in onViewCreated. The
     * adapter always wraps the same messageList.
     */
    private fun setAdapter() {
        adapter = ChatMessageAdapter(
            requireActivity(),
            messageList,
            senderId = senderId,
            receiverId = receiverId,
            ""
        )
        binding.recycler.layoutManager = LinearLayoutManager(requireActivity())
        binding.recycler.adapter = adapter
    }

    private fun initChat() {
        try {
            // connectSocket is called once and then again if isConnect still reports false. The
            // room joined is keyed by the local user's id.
            SocketHelper.connectSocket(this)
            if (!SocketHelper.isConnect()) {
                SocketHelper.connectSocket(this)
            }
            SocketHelper.joinRoom(senderId.toString())
            // The callback hides the progress loader once SocketHelper has set up its events for
            // this pair of users.
            SocketHelper.setListenEvents(senderId, receiverId, "", requireContext()) {
                hideLoader()
            }
            // Opening the chat marks this conversation as read for the local user.
            SocketHelper.sendReadAllEvent(
                senderId = senderId, receiverId = receiverId
            )
            Log.e("senderId", getSession()!!.authorizedUser!!.data.id.toString())
            Log.e("receiverId", receiverId)

        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    fun hideLoader() {
        hideProgress()
    }

    override fun onClick(v: View?) {
        // Throws if v is null. Only the send button id is handled.
        when (v!!.id) {

            R.id.iv_send -> {
                // Media goes out without the one-second tap check and without clearing the input
                // focus.
                if (imageByteArray.isNotEmpty()) {
                    SocketHelper.sendMediaFile(
                        senderId, receiverId, true, imageByteArray
                    )
                } else {
                    binding.etSend.clearFocus()

                    requireActivity().runOnUiThread(Runnable {
                        SocketHelper.sendTypingEvent(senderId, receiverId, false)

                    })
                    // Ignore taps repeated within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    try {
                        // URLEncoder writes a space as "+", so the replace below turns "hi there"
                        // into "hi%20there". A "+" typed by the user is already "%2B" and is not
                        // changed by the replace.
                        val message = binding.etSend.text.toString().trim()
                        if (!TextUtils.isEmpty(message.trim())) {
                            requireActivity().runOnUiThread {
                                Log.e(
                                    "Message", URLEncoder.encode(
                                        binding.etSend.text.toString().trim(), "UTF-8"
                                    )
                                )
                                val encodedMessage = URLEncoder.encode(
                                    binding.etSend.text.toString().trim(), "UTF-8"
                                )

                                // The input box is not cleared here. onSentMessage clears it when
                                // the socket confirms the message.
                                SocketHelper.sendMessage(
                                    senderId, receiverId, encodedMessage.replace("+", "%20"), this
                                )

                            }
                        } else {
                            // Text that is empty or only whitespace is not sent, and a toast is
                            // shown instead.
                            Toast.makeText(
                                requireActivity(), getString(R.string.type_something), Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onUserListing(arr: ArrayList<MesseageListModel>) {

    }

    /**
     * Replaces the whole history with the given list in reverse order. For example, [c, b, a]
     * becomes [a, b, c], so the array's first element ends at the bottom, where the scroll goes.
     */
    override fun onReceive(arr: ArrayList<MessageModel>) {
        requireActivity().runOnUiThread {


            messageList.clear()

            messageList.addAll(arr)
            messageList.reverse()

            for (messageListModel in messageList) {
                // Throws if any message has a null id.
                messageIDList.add(messageListModel.id!!)
            }
            adapter.notifyDataSetChanged()
            binding.recycler.scrollToPosition(adapter.itemCount - 1)
            hideProgress()


        }
    }

    /**
     * A new message from the socket is marked read before it is appended. A message with a
     * group_id is marked through the group event, and any other through the direct read-all event.
     */
    override fun onReceiveSingleMessage(obj: MessageModel) {
        requireActivity().runOnUiThread {

            binding.etSend.visibility = View.VISIBLE

            imageByteArray = "".toByteArray()
            // An id already in messageIDList is ignored, for example when the same message also
            // arrived through onSentMessage.
            if (!messageIDList.contains(obj.id)) {
                messageIDList.add(obj.id!!)
                if (obj.group_id != null) {
                    SocketHelper.sendReadAllGroupEvent(senderId, obj.group_id.toString())
                } else {
                    SocketHelper.sendReadAllEvent(
                        senderId = senderId, receiverId = receiverId
                    )
                }
                messageList.add(obj)
                adapter.notifyDataSetChanged()
                binding.recycler.scrollToPosition(adapter.itemCount - 1)

                Log.e("Data", binding.recycler.visibility.toString())
                showProgress()


            }
        }
    }

    override fun onUnreadMsgCount(count: Int) {
    }

    /**
     * A confirmed send empties the input and any pending media whether or not the id is new. The
     * message itself is appended only the first time its id is seen.
     */
    override fun onSentMessage(obj: MessageModel) {
        requireActivity().runOnUiThread {
            binding.etSend.text!!.clear()
            binding.etSend.requestFocus()
            binding.etSend.visibility = View.VISIBLE
            imageByteArray = "".toByteArray()
            if (!messageIDList.contains(obj.id)) {
                messageIDList.add(obj.id!!)

                messageList.add(obj)
                adapter.notifyDataSetChanged()
                binding.recycler.scrollToPosition(adapter.itemCount - 1)
            }
        }

    }


    override fun onMessageDeleted(messageID: String) {
    }

    /**
     * The pattern has no zone suffix, so the stored value is UTC time without an offset marker.
     */
    override fun onMessageDelivered(messageId: String) {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        // The models are updated on the UI thread, where the list is cleared and added to.
        requireActivity().runOnUiThread {
            // Every message with a matching id gets the current time as its delivery time. No
            // match leaves the list unchanged, but the adapter is still notified.
            messageList.filter { message ->
                message.id == messageId
            }.forEach {
                it.delivered_at = formatter.format(Date())
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onGroupDelete(msg: String) {
    }

    override fun onSendMessageInGroup(obj: MessageModel) {
        TODO("Not yet implemented")
    }

    override fun onTyping(isTyping: Boolean) {
    }

    override fun onPause() {
        super.onPause()

        // Pairs with updateListener in onResume, which hands this fragment back to SocketHelper
        // when the screen returns.
        SocketHelper.screenOffListener()
    }

    override fun onResume() {
        super.onResume()
        SocketHelper.updateListener(this)
    }

    /**
     * Gives the layout resource for this screen. The view binding itself is inflated through
     * getBindingInflater.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_history
    }
}
