/*
 * Shows one chat thread, either one-to-one or group, and sends and receives its messages over a
 * socket. Intent extras pick the peer or group, and the send box toggles the send button. After a
 * one-second delay the socket connects, joins the user's room and registers this activity for
 * history, new, sent and delivered messages. Every callback updates the shared messageList and
 * messageIDList on the UI thread, then refreshes the adapter and scrolls. Pausing detaches the
 * socket handlers, and resuming reattaches them and reloads the chat.
 */
package com.app.familytable.ui.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.familytable.R
import com.app.familytable.databinding.FragmentChatHistoryBinding
import com.app.familytable.model.MessageModel
import com.app.familytable.model.MesseageListModel
import com.app.familytable.network.SessionManager
import com.app.familytable.ui.adapter.ChatMessageAdapter
import com.app.familytable.utils.CommonUtils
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

/**
 * Acts as the socket's listener and as the click handler for the send and back buttons, so all
 * socket events for this chat arrive through the overrides below.
 */
@AndroidEntryPoint(BaseActivity::class)
class ChatHistoryActivity : Hilt_ChatHistoryActivity(), SocketHelper.OnMessageReceiveListener,
    View.OnClickListener {
    lateinit var binding: FragmentChatHistoryBinding
    /**
     * Time in elapsedRealtime milliseconds of the last accepted text send; onClick drops a send
     * that comes within 1000 ms of it.
     */
    private var mLastClickTime: Long = 0L

    var session: SessionManager? = null

    private var progressDialog: Dialog? = null
    private lateinit var adapter: ChatMessageAdapter

    private var senderId = ""
    private var receiverId = ""
    private var messageList: ArrayList<MessageModel> = arrayListOf()
    private var isGroup: Boolean = false
    private var groupId: String = ""
    /**
     * Unread count from the intent, used once history loads to scroll to the first unread message
     * rather than the last.
     */
    private var unReadCount: Int = 0
    /**
     * Set by onPause so that onResume re-runs initChat only after a real pause, not on the first
     * start.
     */
    private var chatPaused = false
    /**
     * An empty array means the send button sends typed text; a non-empty array makes it send these
     * bytes as media instead.
     */
    private var imageByteArray: ByteArray = "".toByteArray()
    private var profilePic: String = ""
    private var name: String = ""

    /**
     * IDs of messages already added, checked before adding a single incoming or sent message so a
     * message delivered twice appears once.
     */
    private var messageIDList: ArrayList<String> = arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = FragmentChatHistoryBinding.inflate(layoutInflater)
        session = SessionManager(this)
        progressDialog = CommonUtils.showLoadingDialog(this)
        setContentView(binding.root)
        readExtra()
        initView()
        showProgress()

        // The adapter is also created at once below, so focus and keyboard listeners that read
        // adapter.itemCount never touch an uninitialized lateinit; after the delay the socket
        // starts and a new adapter replaces it.
        Handler(Looper.myLooper()!!).postDelayed(Runnable {
            initChat()
            setAdapter()

        }, 1000)

        setAdapter()

    }

    private fun readExtra() {
        if (intent.hasExtra("groupId")) {
            // The groupId extra alone switches the screen into group mode; the userId and name
            // extras are required, and the !! throws if either is missing.
            groupId = intent.extras!!.getString("groupId")!!
            isGroup = true
        }
        receiverId = intent.extras!!.getString("userId")!!
        name = intent.extras!!.getString("name")!!
        // Defaults to 0 when absent, which makes onReceive scroll to the last item.
        unReadCount = intent.extras!!.getInt("unRead", 0)

        binding.toolbarApp.tvTitle.text = name

        if (intent.extras!!.getString("image") != null) {
            profilePic = intent.extras!!.getString("image")!!
            Utils.setImageUserPlaceHolder(this, binding.toolbarApp.ivPofile, profilePic)
        }

        binding.etSend.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any non-empty text, even only spaces, enables the send button and tints it primary;
            // onClick then trims the text and shows a toast if nothing is left.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 0) {
                    binding.ivSend.isEnabled = true
                    binding.ivSend.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            this@ChatHistoryActivity,
                            R.color.colorPrimary
                        )
                    )
                } else {
                    binding.ivSend.isEnabled = false
                    binding.ivSend.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            this@ChatHistoryActivity,
                            R.color.chat_btn
                        )
                    )
                }

            }
        })
    }

    private fun initView() {
        binding.relativeLayout.visibility = View.VISIBLE
        binding.ivSend.setOnClickListener(this)
        binding.toolbarApp.ivLeft.setOnClickListener(this)
        // Throws if no user is logged in; senderId has to be set here before the focus listener
        // and initChat use it.
        senderId = session!!.authorizedUser!!.data.id.toString()
        binding.etSend.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                SocketHelper.sendTypingEvent(senderId, receiverId, hasFocus)
                binding.recycler.scrollToPosition(adapter.itemCount - 1)

            }
        multilineIme(binding.etSend, EditorInfo.IME_ACTION_DONE)
        // Each change in keyboard height scrolls to the last message so it stays visible above the
        // keyboard.
        HeightProvider(this).init()
            .setHeightListener { height -> // height is the keyboard height
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                params.bottomMargin = height
                binding.recycler.scrollToPosition(adapter.itemCount - 1)
            }

    }

    /**
     * Keeps the Done action key while letting the text wrap onto any number of lines instead of
     * scrolling sideways.
     */
    private fun multilineIme(target: EditText, action: Int) {
        with(target) {
            imeOptions = action
            inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
            setHorizontallyScrolling(false)
            maxLines = Integer.MAX_VALUE
        }
    }

    private fun setAdapter() {
        adapter = ChatMessageAdapter(this, messageList, senderId, receiverId, groupId)
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
    }

    private fun initChat() {
        try {
            SocketHelper.connectSocket(this)
            // Makes a second connect attempt only when isConnect reports the socket still down
            // after the first.
            if (!SocketHelper.isConnect()) SocketHelper.connectSocket(this)
            SocketHelper.joinRoom(senderId)
            // hideLoader is passed as a callback so SocketHelper can dismiss the loading dialog
            // shown in onCreate.
            SocketHelper.setListenEvents(senderId, receiverId, groupId, this, this::hideLoader)
            // Marks the whole conversation read on the server, per group or per peer depending on
            // mode.
            if (isGroup) SocketHelper.sendReadAllGroupEvent(senderId, groupId)
            else SocketHelper.sendReadAllEvent(senderId, receiverId)
            Log.e("senderId", session!!.authorizedUser!!.data.id.toString())
            Log.e("receiverId", receiverId.toString())

        } catch (e: URISyntaxException) {
            e.printStackTrace()

        }
    }

    internal fun hideLoader() {
        hideProgress()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_send -> {

                if (imageByteArray.isNotEmpty()) {
                    SocketHelper.sendMediaFile(senderId, receiverId, true, imageByteArray)
                } else {
                    // Runs before the double-click guard, so every click clears focus and sends a
                    // not-typing event even when the send itself is dropped.
                    binding.etSend.clearFocus()
                    runOnUiThread { SocketHelper.sendTypingEvent(senderId, receiverId, false) }

                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    if (TextUtils.isEmpty(binding.etSend.text.toString().trim())) {
                        Toast.makeText(this, getString(R.string.type_something), Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        try {
                            runOnUiThread {
                                // URLEncoder turns spaces into "+", which the replace then makes
                                // "%20": "hi there" becomes "hi+there" and then "hi%20there". A
                                // typed "+" is encoded as "%2B" first, so the replace does not
                                // touch it.
                                Log.e("Message",URLEncoder.encode(binding.etSend.text.toString().trim(), "UTF-8"))
                                if (!isGroup) SocketHelper.sendMessage(
                                    senderId,
                                    receiverId,
                                    URLEncoder.encode(binding.etSend.text.toString().trim(), "UTF-8")
                                        .replace("+", "%20"),
                                    this
                                )
                                else {
                                    // Only the group path clears the input, refocuses it and
                                    // resets the media bytes here; in one-to-one mode
                                    // onSentMessage does this when it runs.
                                    SocketHelper.sendMessageInGroup(
                                        senderId,
                                        groupId,
                                        URLEncoder.encode(binding.etSend.text.toString().trim(), "UTF-8")
                                            .replace("+", "%20"),
                                        this
                                    )
                                    binding.etSend.text.clear()
                                    binding.etSend.requestFocus()
                                    binding.etSend.visibility = View.VISIBLE
                                    imageByteArray = "".toByteArray()
                                }


                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }

                }
            }
            R.id.ivLeft -> {
                onBackPressed()
            }
        }
    }

    override fun onTyping(typing: Boolean) {
    }

    /**
     * Replaces the whole list with the history batch and reverses it. IDs are appended without
     * clearing messageIDList, so it can hold repeats; only membership is checked.
     */
    override fun onReceive(arr: java.util.ArrayList<MessageModel>) {
        runOnUiThread {
            messageList.clear()
            messageList.addAll(arr)
            messageList.reverse()
            for (i in messageList) {
                messageIDList.add(i.id!!)
            }

            adapter.notifyDataSetChanged()


            // With 20 items: unread 0 scrolls to 19, unread 5 scrolls to 15 (first unread), and
            // unread 30 gives a negative index, so it falls back to 19.
            binding.recycler.scrollToPosition(
                if (unReadCount == 0) {
                    adapter!!.itemCount - 1
                } else if (adapter!!.itemCount - unReadCount >= 0) {
                    adapter!!.itemCount - unReadCount
                } else {
                    adapter!!.itemCount - 1
                }
            )

            hideProgress()
        }
    }

    /**
     * Redraws the list as it stands, scrolls to its last item and dismisses the loader; obj itself
     * is not read.
     */
    override fun onSendMessageInGroup(obj: MessageModel) {
        runOnUiThread {
            for (i in messageList) {
                messageIDList.add(i.id!!)
            }
            adapter.notifyDataSetChanged()
            binding.recycler.scrollToPosition(adapter!!.itemCount - 1)
            hideProgress()
        }
    }

    /**
     * The group no longer exists, so the server's message is shown and the screen closes.
     */
    override fun onGroupDelete(msg: String) {
        runOnUiThread {
            Utils.showErrorMessage(this, msg)
            onBackPressed()
        }
    }

    override fun onReceiveSingleMessage(obj: MessageModel) {
        // Group mode accepts only messages whose group_id equals groupId; one-to-one mode accepts
        // only messages without a group_id where the peer is the contact or the sender.
        if (isGroup) {
            if (obj.group_id.toString() != groupId)
                return
        } else {
            if (obj.group_id != null || (obj.contact_id != receiverId && obj.user_id != receiverId))
                return
        }
        runOnUiThread {
            // Resets the media bytes even when the message turns out to be a duplicate, so the
            // next send is text.
            binding.etSend.visibility = View.VISIBLE
            imageByteArray = "".toByteArray()
            if (!messageIDList.contains(obj.id)) {
                messageIDList.add(obj.id!!)
                if (!isGroup)
                    SocketHelper.sendReadAllEvent(senderId, receiverId)
                messageList.add(obj)
                adapter.notifyDataSetChanged()
                binding.recycler.scrollToPosition(adapter!!.itemCount - 1)
                Log.e("Data", binding.recycler.visibility.toString() + "")

            }

        }
        Log.d("TAG", "onReceiveSingleMessage: Read All")
        // A group chat marks the group read for every message that passes the filter, including
        // duplicates; a one-to-one chat is marked read above.
        if (isGroup) SocketHelper.sendReadAllGroupEvent(senderId, groupId)
    }

    /**
     * Clears and refocuses the input, then appends the confirmed message unless its id is already
     * in messageIDList.
     */
    override fun onSentMessage(obj: MessageModel) {
        runOnUiThread {
            binding.etSend.text.clear()
            binding.etSend.requestFocus()
            binding.etSend.visibility = View.VISIBLE
            imageByteArray = "".toByteArray()
            if (!messageIDList.contains(obj.id)) {
                messageIDList.add(obj.id!!)
                messageList.add(obj)
                adapter.notifyDataSetChanged()
                binding.recycler.scrollToPosition(adapter!!.itemCount - 1)


            }

        }
    }

    override fun onUnreadMsgCount(count: Int) {

    }

    override fun onMessageDeleted(messageId: String) {

    }

    /**
     * Every message with a matching id gets the current time, formatted in UTC as
     * "yyyy-MM-dd'T'HH:mm:ss", as its delivered_at, and the whole list is then redrawn.
     */
    override fun onMessageDelivered(messageId: String) {
        @SuppressLint("SimpleDateFormat")
        val dateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }

        runOnUiThread {
            messageList.filter {
                it.id.equals(messageId)
            }.forEach {
                it.delivered_at = dateFormat.format(Date())
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onUserListing(arr: java.util.ArrayList<MesseageListModel>) {

    }

    override fun onPause() {
        super.onPause()
        // The socket's handlers are taken off while paused and put back in onResume (which also
        // loads what arrived meanwhile), so callbacks for this screen arrive only in the foreground.
        SocketHelper.screenOffListener()
        chatPaused = true
    }

    /**
     * updateListener runs on every resume; initChat reconnects, rejoins the room, re-registers the
     * events and resends read-all, but only after a pause.
     */
    override fun onResume() {
        super.onResume()
        SocketHelper.updateListener(this)
        if (chatPaused) initChat()
    }

    /**
     * Hides first, so the dialog is shown fresh whenever it exists; a null dialog is ignored.
     */
    fun showProgress() {
        hideProgress()
        if (progressDialog != null) {
            if (!progressDialog!!.isShowing) progressDialog!!.show()
        }
    }

    fun hideProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) progressDialog!!.dismiss()
        }
    }

}
