/*
 * Shows the signed-in user's conversation list, which arrives over a socket. When the view is
 * created, and again a second after each resume, initChat connects the socket if needed, joins the
 * user's room, registers this fragment as listener and requests all conversations. setAdapter
 * binds userMessageList to a new adapter. Listings arrive in onUserListing, which sorts them
 * newest first, refills userMessageList in place and switches between the list and the empty
 * layout. A tapped row opens the chat screen with person or group extras, and the socket is
 * disconnected when the fragment is destroyed.
 */
package com.app.familytable.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.familytable.R
import com.app.familytable.databinding.FragmentMessageBinding
import com.app.familytable.interface_.OnMessageClickRequestListener
import com.app.familytable.model.MessageModel
import com.app.familytable.model.MesseageListModel
import com.app.familytable.ui.activity.ChatHistoryActivity
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.adapter.MessageChatListAdapter
import com.app.familytable.utils.SocketHelper
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class MessageFragment : Hilt_MessageFragment<FragmentMessageBinding>(),
    SocketHelper.OnMessageReceiveListener{

    /**
     * Cleared and refilled in place by the listing callbacks and never reassigned, so the list
     * object given to every adapter that setAdapter builds is the one being updated.
     */
    private var userMessageList: ArrayList<MesseageListModel> = ArrayList()
    /**
     * Being lateinit, it throws if onUserListing, onReceiveSingleMessage or a row tap reaches it
     * before setAdapter has run once.
     */
    lateinit var mMessageChatListAdapter: MessageChatListAdapter

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMessageBinding
        = FragmentMessageBinding::inflate

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    @SuppressLint("RestrictedApi")
    private fun initView() {
        (requireActivity() as LandingActivity).binding.toolbarApp.ivDot.visibility = View.GONE
        (requireActivity() as LandingActivity).headerControlView(getString(R.string.messages), mBack = false)
        // Stays visible until the conversation request's callback or onUserListing calls
        // hideProgress.
        showProgress()
        initChat()
        setAdapter()
    }

    override fun onResume() {
        super.onResume()
        // A second after resume, this repeats the connect, join and request steps and builds a new
        // adapter over the same userMessageList.
        Handler().postDelayed({
            // Dropped if the screen has left the front meanwhile; the next resume posts it again.
            if (!isResumed) return@postDelayed
            initChat()
            setAdapter()
        }, 1000)
        Log.e("Main","Resume")
    }

    private fun setAdapter() {
        mMessageChatListAdapter =
            MessageChatListAdapter(
                requireActivity(), userMessageList, mOnMessageClickRequestListener
            )
        binding.rvMessage.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvMessage.adapter = mMessageChatListAdapter
    }

    /**
     * Any size above zero shows the list and hides the no-data layout. A null argument throws at
     * the !! check.
     */
    fun setListVisibility(userMessageList: ArrayList<MesseageListModel>?) {
        if (userMessageList!!.size > 0) {
            binding.rvMessage.visibility = View.VISIBLE
            binding.layoutNoData.visibility = View.GONE
        } else {
            binding.rvMessage.visibility = View.GONE
            binding.layoutNoData.visibility = View.VISIBLE
        }
    }

    private fun initChat() {
        // On the UI thread, connect only when the socket reports it is not connected, then join
        // the room named by the user's id, register this fragment, and request all conversations,
        // whose callback hides the progress. Each call repeats the join and the registration.
        requireActivity().runOnUiThread {
            // Throws if there is no session or no authorized user.
            val senderID = session!!.authorizedUser!!.data.id.toString()
            if (!SocketHelper.isConnect()) {
                SocketHelper.connectSocket(this)
            }
            Log.e("Socket is init",SocketHelper.isConnect().toString())
            SocketHelper.joinRoom(senderID.toString())
            SocketHelper.updateListener(this)
            SocketHelper.getAllConversation(senderID.toString(),requireContext()){
                hideProgress()
            }
            SocketHelper.setGlobalListener()
        }
    }

    private fun hideLoader() {
        hideProgress()
    }

    val mOnMessageClickRequestListener: OnMessageClickRequestListener =
        object : OnMessageClickRequestListener {
            override fun onSendDataClick(messeageListModel: MesseageListModel, listPosition: Int) {
                mMessageChatListAdapter.notifyItemChanged(listPosition)
                val intent = Intent(requireActivity(), ChatHistoryActivity::class.java)
                Log.d("TAG", "onSendDataClick: " + messeageListModel.name)
                // A null group_name marks a one-to-one chat, and id is sent as userId. For a
                // group, id becomes groupId and user_id goes as a string userId.
                if (messeageListModel.group_name == null) {
                    intent.putExtra("userId", messeageListModel.id!!)
                    intent.putExtra("name", messeageListModel.name!!)
                    intent.putExtra("image", messeageListModel.profile_pic)
                    intent.putExtra("unRead", messeageListModel.unread_count!!)
                } else {
                    intent.putExtra("userId", "${messeageListModel.user_id!!}")
                    intent.putExtra("groupId", messeageListModel.id!!)
                    intent.putExtra("name", messeageListModel.group_name!!)
                    intent.putExtra("image", messeageListModel.group_photo)
                    intent.putExtra("unRead", messeageListModel.unread_count!!)
                }
                // Reset only after the extras are filled, so the chat screen still gets the count
                // from before the tap.
                messeageListModel.unread_count = 0
                startActivity(intent)
            }
        }

    override fun onReceive(arr: ArrayList<MessageModel>) {}

    override fun onUserListing(arr: ArrayList<MesseageListModel>) {
        Log.d("sorting", "onUserListing: sorting")
        // The pattern treats Z as literal text and no time zone is set, so every value is parsed
        // in the device's default zone. The order between entries still holds.
        val mFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // The key is the last message's created_at, or the conversation's own created_at when
        // there is no last message. A conversation whose last message is at 10:05 comes before one
        // created at 10:00 with no messages. Null keys compare lowest, so those entries go last.
        val sorted = arr.sortedByDescending { messageListModel ->
            if (messageListModel.last_message == null) {
                messageListModel.created_at?.let { mFormat.parse(it) }
            } else {
                messageListModel.last_message?.created_at?.let { mFormat.parse(it) }
            }
        }
        if (sorted.isNotEmpty()) {
            try {
                requireActivity().runOnUiThread {
                    userMessageList.clear()
                    userMessageList.addAll(sorted)
                    mMessageChatListAdapter.notifyDataSetChanged()
                    setListVisibility(userMessageList)
                }
                // Runs on the main thread after the list above is set, so listings are written back
                // in the order they came and unread counts change only on the thread that draws them.
                lifecycleScope.launch {
                    val uid = session?.authorizedUser?.data?.id
                    // A shallow copy, so its elements are the same objects as in userMessageList.
                    // Unread changes made in the loop therefore show in both lists.
                    val sortList = ArrayList(sorted)
                    for (messageListModel in sortList) {
                        // Only group conversations are joined and checked here.
                        if(messageListModel.group_name!=null){
                            messageListModel.id?.let { SocketHelper.joinToRoom(it) }
                            if(messageListModel.last_message?.reciver_array!=null){
                                Log.d("TAG", "onUserListing: ${messageListModel.last_message?.reciver_array?.trim()}   UI : $uid")
                                // The trimmed receiver list is split on commas without trimming
                                // each part. "4,7" matches a uid of 7, but in "4, 7" the part " 7"
                                // does not.
                                val userArray = messageListModel.last_message?.reciver_array?.trim()?.split(",")
                                // A uid that is not in the list resets the unread count. With
                                // "4,7" and uid 9 the count becomes 0, while uid 7 keeps it. A
                                // null uid is compared as "null".
                                if (userArray!!.contains(uid.toString())){

                                }else{
                                    Log.d("TAG", "onUserListing: condition true")
                                    messageListModel.unread_count = 0
                                }
                            }
                        }
                    }
                    // Second refill, after the group unread counts have been adjusted.
                    launch(Dispatchers.Main) {
                        userMessageList.clear()
                        userMessageList.addAll(sortList)
                        mMessageChatListAdapter.notifyDataSetChanged()
                        setListVisibility(userMessageList)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                requireActivity().runOnUiThread {
                    userMessageList.clear()
                    mMessageChatListAdapter.notifyDataSetChanged()
                    setListVisibility(userMessageList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        hideProgress()
    }

    override fun onSentMessage(obj: MessageModel) {}

    override fun onReceiveSingleMessage(obj: MessageModel) {
        try {
            requireActivity().runOnUiThread {
                Log.e("Socket is call init", "")
                val senderID = session!!.authorizedUser!!.data.id.toString()
                // Requests every conversation again instead of inserting the one message. The
                // refresh then comes back through onUserListing.
                SocketHelper.getAllConversation(senderID.toString(),requireContext(), ::hideLoader)
                mMessageChatListAdapter.notifyDataSetChanged()
            }
        }catch (e :Exception){
            e.printStackTrace()
        }
    }

    override fun onUnreadMsgCount(count: Int) {}

    override fun onSendMessageInGroup(obj: MessageModel) {}

    override fun onTyping(isTyping: Boolean) {}

    override fun onGroupDelete(msg: String) {}

    override fun onMessageDelivered(messageId: String) {}

    override fun onMessageDeleted(messageId: String) {}

    override fun onDestroy() {
        super.onDestroy()
        Log.d("TAG", "onDestroy: Socket Disconnect")
        // Since initChat connects only when isConnect is false, a later instance of this screen
        // reconnects after this call.
        SocketHelper.disConnect()
    }
}
