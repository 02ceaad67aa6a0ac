/*
 * Wraps one shared socket.io client in a singleton that connects, emits named chat events
 * (messages, read and delivered receipts, deletes, blocks, typing, media, unread counts) and turns
 * server acks and pushed events into calls on one stored OnMessageReceiveListener. connectSocket
 * must run first, since later methods dereference the socket with !! and throw if it was never
 * created. A screen then logs in or joins rooms, registers handlers with setListenEvents for one
 * open chat or setGlobalListener elsewhere, and removes them with screenOffListener. Emits are
 * skipped while disconnected, and array payloads are parsed with Gson, with the first element used
 * as the new message.
 */
package com.app.familytable.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.app.familytable.model.MessageModel
import com.app.familytable.model.MesseageListModel
import com.github.nkzawa.socketio.client.Ack
import com.github.nkzawa.socketio.client.IO
import com.github.nkzawa.socketio.client.Socket
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.URISyntaxException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Being an object, all state lives in the fields below and is shared by every caller in the
 * process, so one screen's connect, listener change or handler registration affects every other
 * screen.
 */
object SocketHelper {


    /**
     * Created once by connectSocket and reused afterwards; it stays null until then, which is why
     * methods using socket!! throw a NullPointerException if called earlier.
     */
    private var socket: Socket? = null
    /**
     * The single callback target for acks and pushed events; each ack callback reads this field
     * only when the server answers, so replacing it also redirects acks that are still pending.
     */
    private var mListener: OnMessageReceiveListener? = null
    private var TAG = "SocketHelper"

    /**
     * Called by screenOffListener; afterwards every callback that reads this field drops its
     * result instead of delivering it.
     */
    fun removeListener() {
        mListener = null
    }

    /**
     *------------------------------------------------------------------------
     * connectSocket: Call When need socket connection
     *------------------------------------------------------------------------
     */


    fun connectSocket(mListener: OnMessageReceiveListener?) {
        try {
            // The address comes from the familytable.chat.url system property when set, otherwise
            // the built-in default; because the client is created only once, a later change to the
            // property has no effect after the first call.
            if (socket == null) socket = IO.socket(System.getProperty("familytable.chat.url", "http://203.0.113.10:9100/"))
            // The emits that follow are sent only while connected: wait (up to 3 s) for the connection.
            val connected = CountDownLatch(1)
            // The once handler is attached before connect() so a connect event that fires quickly
            // is not missed; it removes itself after the first connect.
            if (!socket!!.connected()) socket!!.once(Socket.EVENT_CONNECT) { connected.countDown() }
            socket!!.connect()
            // await blocks the calling thread until the connect event or the timeout; a timeout is
            // not reported, so callers have to check isConnect themselves.
            if (!socket!!.connected()) connected.await(3, TimeUnit.SECONDS)
            // The listener is stored even when the connection did not come up in time, so acks
            // that arrive after a later connect still reach it.
            updateListener(mListener)
            Log.e(TAG, "Socket is" + socket!!.connected())
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            Log.e(TAG, "error " + e.message)
        }
    }

    fun updateListener(mListener: OnMessageReceiveListener?) {
        try {
            // Replaces rather than adds: one listener is held at a time, and a null argument
            // clears it just like removeListener.
            this.mListener = mListener
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isConnect(): Boolean {
        // Throws when connectSocket has never run, because socket is dereferenced with !!.
        if (!socket!!.connected()) {
            return false
        }
        return true
    }

    fun disConnect() {
        try {
            // Tolerates a null socket and swallows any exception, so it does nothing when
            // connectSocket never ran.
            if (socket?.connected() == true)
                socket?.disconnect()
        } catch (e: Exception) {
        }
    }

    /**
     *------------------------------------------------------------------------
     * getAllConversation: Get My Conversation List
     * @parms senderId : Current User Id
     *------------------------------------------------------------------------
     */
    fun getAllConversation(
        senderId: String,
        context: Context,
        hideProgress: () -> Unit
    ) {
        // Only shows the message; the method still continues, and the connected check below
        // decides whether anything is sent.
        if (!isInternetAvailable(context)) {
            Utils.showErrorMessage(context, "No internet connection")
        }
        try {
            if (socket!!.connected()) {
                Log.e(TAG, "Message List>>>>>>>>>> :" + senderId)
                // The ack's first argument is expected to be a JSON array of conversations; Gson
                // builds the list from its string form, and the whole list, not just its first
                // entry, goes to onUserListing.
                socket!!.emit("conversation_users", senderId, Ack { args ->
                    Log.e(TAG, "Message List>>>>>>>>>> :" + args[0])
                    val conversationList: ArrayList<MesseageListModel> =
                        Gson().fromJson(
                            args[0].toString(),
                            object : TypeToken<List<MesseageListModel>>() {}.type
                        )
                    if (mListener != null)
                        mListener?.onUserListing(conversationList)
                })
            } else {
                // Here and on the exception path the listener gets an empty list, so a
                // disconnected socket still produces an onUserListing call.
                hideProgress.invoke()
                if (mListener != null)
                    mListener?.onUserListing(ArrayList())
            }
        } catch (e: Exception) {
            hideProgress.invoke()
            if (mListener != null)
                mListener?.onUserListing(ArrayList())
            e.printStackTrace()
            Log.e(TAG, "Exception :" + e.localizedMessage)
        }
    }

    fun joinToRoom(groupId: String) {
        Log.d(TAG, "joinToRoom: call")
        // Joining is skipped while disconnected, and the ack only logs, so no caller learns
        // whether the join succeeded.
        if (socket!!.connected()) {
            Log.d(TAG, "joinToRoom: call $groupId")
            socket!!.emit("join", groupId, Ack { args ->
                Log.d(TAG, "joinToRoom: ${args[0]}")
            })
        }
    }

    /**
     *------------------------------------------------------------------------
     * setListenEvents: Get Single User Conversation
     * @parms senderId : Current User Id
     * @parms receiverId : Second User Id
     *------------------------------------------------------------------------
     */

    fun setListenEvents(
        senderId: String, receiverId: String,
        groupId: String = "",
        context: Context,
        hideProgress: () -> Unit
    ) {
        if (!isInternetAvailable(context)) {
            Utils.showErrorMessage(context, "No internet connection")
        }

        // Handlers below are added with on(), which appends: calling this again before
        // screenOffListener leaves the earlier handlers attached, and their closures still hold
        // the old senderId, receiverId and groupId.
        if (socket!!.connected()) {
            // An empty groupId selects the one-to-one history fetch; any other value fetches that
            // group's conversation instead.
            if (groupId.isEmpty())
                // The server gets sender then receiver, and the ack carries the history as a JSON
                // array.
                socket!!.emit("messages", senderId, receiverId, Ack { args ->
                    Log.e(TAG, "Message List :" + args[0])
                    val messageList: ArrayList<MessageModel> = Gson().fromJson(
                        args[0].toString(),
                        object : TypeToken<List<MessageModel>>() {}.type
                    )
                    // Reversed in place before delivery, so the listener sees the opposite order
                    // from the server's array; e.g. a server array [m3, m2, m1] reaches onReceive
                    // as [m1, m2, m3].
                    messageList.reverse()
                    if (mListener != null)
                        mListener?.onReceive(messageList)

                    // Every fetched message is reported as delivered, one emit each; e.g. 20
                    // messages give 20 mark_messages_delivered emits, and messages with a null id
                    // are skipped inside sendDeliveredEvent.
                    for (data in messageList) {
                        sendDeliveredEvent(senderId, receiverId, data.id)
                    }
                })


            else {
                socket!!.emit("group_conversation", groupId, Ack { args ->

                    Log.e(TAG, "Message List :" + args[0])

                    // A payload that parses neither as a JSON object nor as a JSON array is passed
                    // as raw text to onGroupDelete; e.g. "abc" goes there, while [] goes on to
                    // onReceive as an empty list.
                    if (!isJSONValid(args[0].toString()))
                        mListener?.onGroupDelete(args[0].toString())
                    else {
                        // Unlike the one-to-one branch, this list is passed on without reversing
                        // and no delivered receipts are sent for it.
                        val messageList: ArrayList<MessageModel> = Gson().fromJson(
                            args[0].toString(),
                            object : TypeToken<List<MessageModel>>() {}.type
                        )
                        if (mListener != null) {
                            mListener?.onReceive(messageList)
                        }
                    }

                })
            }

            /**
             *------------------------------------------------------------------------
             * type: It Calls When Someone Typing a single Event
             *------------------------------------------------------------------------
             */
            socket!!.on("typing") { args ->
                try {
                    // A non-JSON payload or a missing sender_id or receiver_id key throws, and the
                    // exception is rethrown out of the handler rather than logged here.
                    val response = JSONObject(args[0].toString())
                    Log.e(TAG, "Typing Event :" + response)
                    // Matches typing from the open chat's partner: with senderId "5" and
                    // receiverId "9", a payload with sender_id "9" passes, and so does one with
                    // receiver_id "5"; either condition alone is enough.
                    if (response.getString("sender_id") == receiverId || response.getString(
                            "receiver_id"
                        ) == senderId
                    ) {
                        // A matching payload without typingStatus produces no callback.
                        if (response.has("typingStatus")) {
                            val receiveTypingText = response.getBoolean("typingStatus")
                            if (mListener != null)
                                mListener?.onTyping(receiveTypingText)
                        }
                    }
                } catch (e: Exception) {
                    throw e
                }
            }

            socket!!.on("message_delivered") { args ->
                try {
                    val response = JSONObject(args[0].toString())
                    Log.e(TAG, "Received Delivered Event :" + response)
                    // The match is turned around compared with typing: it looks for receipts on
                    // messages this user sent, so with senderId "5" and receiverId "9" a receipt
                    // with sender_id "5" or receiver_id "9" passes.
                    if (response.getString("sender_id") == senderId || response.getString("receiver_id") == receiverId) {
                        val msgId = response.getString("message_id")
                        if (mListener != null)
                            mListener?.onMessageDelivered(msgId)
                    }
                } catch (e: Exception) {
                    throw e
                }
            }

            /**
             *------------------------------------------------------------------------
             * message_deleted: It Calls when any Message Deleted Event
             *------------------------------------------------------------------------
             */
            socket!!.on("message_deleted") { args ->
                try {
                    val response = JSONObject(args[0].toString())
                    Log.e(TAG, "message_deleted Event :" + response)
                    // Uses the same orientation as typing: deletions by the partner, or deletions
                    // addressed to this user, are passed on with the message id as a string.
                    if (response.getString("sender_id") == receiverId || response.getString("receiver_id") == senderId) {
                        val msgId = response.getString("message_id")
                        if (mListener != null)
                            mListener?.onMessageDeleted(msgId)
                    }
                } catch (e: Exception) {
                    throw e
                }
            }
            /**
             *------------------------------------------------------------------------
             * get_message: It Calls when any New Message arrived
             *------------------------------------------------------------------------
             */
            socket!!.on("get_message") { args ->
                Log.e(TAG, "Single Message-> " + args[0])
                // The pushed payload is a JSON array and only its first element is used; an empty
                // array throws at messageList[0] inside the handler.
                val messageList: ArrayList<MessageModel> = Gson().fromJson(
                    args[0].toString(),
                    object : TypeToken<List<MessageModel>>() {}.type
                )
                val singleMsg = messageList[0]
                // The delivered receipt is sent before the filter below runs, so messages from
                // other chats are also reported as delivered while this screen is open.
                sendDeliveredEvent(senderId, singleMsg.user_id, singleMsg.id)
                // Only a message from the open partner to this user reaches the listener; with
                // senderId "5" and receiverId "9", a message with user_id "9" and contact_id "5"
                // passes, and one with user_id "7" does not.
                if (singleMsg.contact_id == senderId && singleMsg.user_id == receiverId) {
                    if (mListener != null)
                        mListener?.onReceiveSingleMessage(messageList[0])
                }
            }
            socket!!.on("get_group_messege") { args ->
                Log.e(TAG, "groupMessage get : " + args[0])
                // Uses the same non-JSON check as the group history fetch: text that is not JSON
                // is reported through onGroupDelete.
                if (!isJSONValid(args[0].toString())) {
                    mListener?.onGroupDelete(args[0].toString())
                } else {
                    val messageList: ArrayList<MessageModel> = Gson().fromJson(
                        args[0].toString(),
                        object : TypeToken<List<MessageModel>>() {}.type
                    )

                    val singleMsg = messageList[0]
                    // Delivery is reported with this user's id and the open chat's groupId, before
                    // the group filter below runs.
                    sendGroupDeliveredEvent(senderId, groupId, singleMsg.id)

                    // Only messages of the open group are marked read and shown; group_id is
                    // compared by its string form against groupId.
                    if (messageList[0].group_id.toString() == groupId) {
                        sendReadAllGroupEvent(senderId, groupId)
                        if (mListener != null) {
                            mListener?.onReceiveSingleMessage(messageList[0])
                        }
                    }
                }
            }
        } else {
            // When disconnected, no handler is registered and only hideProgress runs, so handlers
            // exist only after a call made while connected.
            hideProgress.invoke()
        }
    }

    /**
     * Registers handlers for screens without an open chat; unlike setListenEvents it does no
     * partner or group filtering and forwards every new message to the listener.
     */
    fun setGlobalListener() {
        // Like setListenEvents it appends handlers with on(); if both are registered, each new
        // message runs both handlers and sends two delivered receipts, so call screenOffListener
        // between them.
        if (socket!!.connected()) {

            /**
             *------------------------------------------------------------------------
             * get_message: It Calls when any New Message arrived
             *------------------------------------------------------------------------
             */
            socket!!.on("get_message") { args ->
                Log.e(TAG, "Single Message g-> " + args)
                Log.e("TAG", "Single Message-> " + args[0])

                val messageList: ArrayList<MessageModel> = Gson().fromJson(
                    args[0].toString(),
                    object : TypeToken<List<MessageModel>>() {}.type
                )
                // user_id goes in as senderId and contact_id as receiverId; because
                // sendDeliveredEvent sends receiverId first, a message with user_id "9",
                // contact_id "5" and id "m1" emits "5", "9", "m1".
                sendDeliveredEvent(
                    messageList[0].user_id,
                    messageList[0].contact_id,
                    messageList[0].id
                )

                if (mListener != null)
                    mListener?.onReceiveSingleMessage(messageList[0])
            }
            socket!!.on("get_group_messege") { args ->
                Log.e(TAG, "group Message do-> " + args)
                Log.e("TAG", "Socket is Message-> " + args[0])
                if (!isJSONValid(args[0].toString())) {
                    mListener?.onGroupDelete(args[0].toString())
                } else {
                    val messageList: ArrayList<MessageModel> = Gson().fromJson(
                        args[0].toString(),
                        object : TypeToken<List<MessageModel>>() {}.type
                    )

                    // The group comes from the message itself, since there is no open group to
                    // compare with, and the message's own user_id is sent as the sender.
                    sendGroupDeliveredEvent(
                        messageList[0].user_id,
                        messageList[0].group_id.toString(),
                        messageList[0].id
                    )
                    if (mListener != null)
                        mListener?.onReceiveSingleMessage(messageList[0])

                }
            }
        }
    }

    fun screenOffListener() {
        try {
            // While disconnected nothing is removed and the listener is kept.
            if (socket!!.connected()) {
                // off(event) removes every handler for that name, including those added by
                // setGlobalListener, so afterwards no chat or global handler remains for the
                // events listed here.
                socket!!.off("message_read")
                socket!!.off("typing")
                socket!!.off("message_deleted")
                socket!!.off("get_message")
                socket!!.off("get_group_messege")
                socket!!.off("group_messages")
                removeListener()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun joinRoom(userID: String) {
        try {
            if (socket!!.connected()) {
                // Announces the user to the server under the login event name; the ack only logs
                // its first argument.
                socket!!.emit("login", userID, Ack { args ->
                    Log.e(TAG + "Test", args[0].toString())
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendReadAllEvent(senderId: String?, receiverId: String?) {
        // A null receiverId ends the call with no emit, while a null senderId is still sent.
        if (receiverId == null) {
            return
        }
        try {
            if (socket!!.connected()) {
                Log.e(TAG, "mark_messages_read Event")
                // The order on the wire is receiverId then senderId, the reverse of the parameter
                // order.
                socket!!.emit("mark_messages_read", receiverId, senderId, Ack { args ->
                    Log.e(TAG, "mark_messages_read Ack " + args[0])
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendReadAllGroupEvent(senderId: String?, groupId: String?) {
        Log.e(TAG, "mark_messages_delivered_group re  " + senderId + " " + groupId)

        // Only a null groupId stops the emit; senderId may be null and is sent as it is.
        if (groupId == null) {
            Log.e(
                TAG,
                "mark_messages_delivered_group Event  " + senderId + "  " + groupId + " "
            )
            return
        }

        try {
            Log.d(TAG, "sendReadAllGroupEvent: GID : $groupId   SID : $senderId")
            if (socket!!.connected()) {
                Log.e(TAG, "mark_messages_read Event")
                socket!!.emit(
                    "mark_group_messages_read",
                    senderId,
                    groupId,
                    Ack { args -> Log.e(TAG, "mark_group_messages_read Ack " + args[0]) })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     *------------------------------------------------------------------------
     *  Send Delivered event
     *  This Event is  calls when any Message read into server
     *------------------------------------------------------------------------
     */

    private fun sendDeliveredEvent(senderId: String?, receiverId: String?, messageId: String?) {
        // A null messageId sends nothing, which lets callers pass ids taken directly from parsed
        // messages.
        if (messageId == null) {
            return
        }
        try {
            Log.e(TAG, "mark_messages_delivered Event")
            if (socket!!.connected()) {
                // receiverId is sent before senderId; e.g. senderId "5", receiverId "9" and
                // messageId "m1" emit "9", "5", "m1".
                socket!!.emit(
                    "mark_messages_delivered",
                    receiverId,
                    senderId,
                    messageId,
                    Ack { args -> Log.e(TAG, "mark_messages_delivered Ack " + args[0]) })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun sendGroupDeliveredEvent(senderId: String?, groupId: String, messageId: String?) {
        Log.e(TAG, "mark_messages_delivered_group de  $messageId")

        // A null messageId sends nothing; unlike the one-to-one receipt, the order on the wire is
        // sender, group, message.
        if (messageId == null) {
            Log.e(
                TAG,
                "mark_messages_delivered_group Event  " + senderId + "  " + groupId + " " + messageId
            )
            return
        }

        try {
            if (socket!!.connected()) {
                socket!!.emit(
                    "mark_group_messages_delivered",
                    senderId,
                    groupId,
                    messageId,
                    Ack { args -> Log.e(TAG, "mark_group_messages_delivered Ack " + args[0]) })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     *------------------------------------------------------------------------
     *  Send Delete message event delete this single message
     *------------------------------------------------------------------------
     */
    fun sendDeleteMessageEvent(senderId: String, receiverId: String, messageId: String) {
        var obj: JSONObject? = null
        try {
            // The object is created before the parses, so a non-numeric id only logs the
            // NumberFormatException and a partly filled object is still emitted; e.g. receiverId
            // "x" sends only sender_id.
            obj = JSONObject()
            obj.put("sender_id", Integer.parseInt(senderId))
            obj.put("receiver_id", Integer.parseInt(receiverId))
            obj.put("message_id", messageId)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "error " + e.message)
        }

        try {
            if (socket!!.connected()) {
                socket!!.emit(
                    "delete_message",
                    obj,
                    Ack { args -> Log.e(TAG, "delete_message Ack " + args[0]) })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     *------------------------------------------------------------------------
     *  Send Delete message event ( delete full chat)
     *------------------------------------------------------------------------
     */
    fun sendDeleteConversionEvent(senderId: String, messageIds: ArrayList<Int>) {
        try {
            var obj: JSONObject? = null
            // The ids are wrapped as a JSON array, so [3, 4] is sent under deleted_to as [3,4],
            // while deleted_by is a single id parsed from senderId.
            var jArrayReceivers = JSONArray(messageIds)
            try {
                obj = JSONObject()
                obj.put("deleted_by", Integer.parseInt(senderId))
                obj.put("deleted_to", jArrayReceivers)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "error " + e.message)
            }

            if (socket!!.connected()) {
                socket!!.emit(
                    "delete_conversation",
                    obj,
                    Ack { args -> Log.e(TAG, "delete_conversation Ack " + args[0]) })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     *------------------------------------------------------------------------
     *  Send Block User Event
     *------------------------------------------------------------------------
     */
    fun sendBlockEvent(senderId: String, receiverIds: ArrayList<Int>) {
        try {
            var obj: JSONObject? = null
            // from_user_id is one parsed id, while to_user_id carries every id in receiverIds, so
            // one emit names any number of users.
            var jArrayReceivers = JSONArray(receiverIds)

            try {
                obj = JSONObject()
                obj.put("from_user_id", Integer.parseInt(senderId))
                obj.put("to_user_id", jArrayReceivers)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "error " + e.message)
            }

            if (socket!!.connected()) {
                socket!!.emit(
                    "block_user",
                    obj,
                    Ack { args -> Log.e(TAG, "block_user Ack " + args[0]) })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     *------------------------------------------------------------------------
     * sendMessage: Send Message
     * @parms senderId : Current User Id
     * @parms receiverId : Second User Id
     * @parms message : Message body
     * @parms mListener : Callback for the sent message
     *------------------------------------------------------------------------
     */
    fun sendMessage(
        senderId: String,
        receiverId: String,
        message: String,
        mListener: OnMessageReceiveListener
    ) {
        var obj: JSONObject? = null
        // The null check only guards this log line; the !! below still throws when connectSocket
        // never ran.
        if (socket != null) {
            if (!socket!!.connected()) {
                Log.e(TAG, "Socket is disconnected")
            }
        }
        try {
            obj = JSONObject()
            obj.put("sender_id", Integer.parseInt(senderId))
            obj.put("receiver_id", Integer.parseInt(receiverId))
            obj.put("message", message)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "error " + e.message)
        }

        if (socket!!.connected()) {
            // Uses the mListener parameter, not the stored field, so the sending screen gets the
            // ack even if another screen has replaced the shared listener.
            socket!!.emit("message", obj, Ack { args ->
                Log.e(TAG, "Send Message Ack " + args[0])

                val messageList: ArrayList<MessageModel> = Gson().fromJson(
                    args[0].toString(),
                    object : TypeToken<List<MessageModel>>() {}.type
                )
                // The ack array is reversed and its first element after reversal is treated as the
                // sent message; e.g. ack [a, b, c] calls onSentMessage(c) and then onReceive with
                // [c, b, a].
                messageList.reverse()
                mListener.onSentMessage(messageList[0])
                mListener.onReceive(messageList)
            })
        }
    }

    fun sendMessageInGroup(
        senderId: String,
        groupId: String,
        message: String,
        mListener: OnMessageReceiveListener
    ) {
        var obj: JSONObject? = null
        if (socket != null) {
            if (!socket!!.connected()) {
                Log.e(TAG, "Socket is disconnected")
            }
        }
        try {
            obj = JSONObject()
            // group_id is put before sender_id, so a non-numeric groupId leaves the object empty,
            // while a non-numeric senderId leaves only group_id.
            obj.put("group_id", Integer.parseInt(groupId))
            obj.put("sender_id", Integer.parseInt(senderId))
            obj.put("message", message)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "error " + e.message)
        }
        if (socket!!.connected()) {
            socket!!.emit("group_messages", obj, Ack { args ->
                Log.e(TAG, "Send Message Ack " + Gson().toJson(args))
                Log.e(TAG, "Socket is sebd msg " + Gson().toJson(args))
                val messageList: ArrayList<MessageModel> =
                    Gson().fromJson(
                        args[0].toString(),
                        object : TypeToken<List<MessageModel>>() {}.type
                    )
                messageList.reverse()
                // onReceiveSingleMessage fires before onSentMessage, the reverse of the order in
                // sendMessage, and both get the same element taken after reversal.
                mListener.onReceiveSingleMessage(messageList[0])
                mListener.onSentMessage(messageList[0])
            })
        }
    }

    /**
     *------------------------------------------------------------------------
     * sendTypingEvent: Send Typing event
     * @parms senderId : Current User Id
     * @parms receiverId : Second User Id
     * @parms status : Current Typing Status
     *------------------------------------------------------------------------
     */
    fun sendTypingEvent(senderId: String, receiverId: String, status: Boolean) {
        var obj: JSONObject? = null
        try {
            obj = JSONObject()
            obj.put("sender_id", Integer.parseInt(senderId))
            obj.put("receiver_id", Integer.parseInt(receiverId))
            // The keys sender_id, receiver_id and typingStatus are the ones the typing handler in
            // setListenEvents reads from incoming events.
            obj.put("typingStatus", status)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "error " + e.message)
        }
        if (socket!!.connected()) {
            socket!!.emit("typing", obj, Ack { args ->

                try {
                    // The ack is expected to be a JSON object; anything else throws inside the ack
                    // callback and is rethrown, not caught here.
                    val response = JSONObject(args[0].toString())
                    Log.e(TAG, "sendTypingEvent Ack :" + response)
                } catch (e: Exception) {
                    throw e
                }
            })
        }
    }

    /**
     *------------------------------------------------------------------------
     * disconnect: disConnect socket when exit
     *------------------------------------------------------------------------
     */

    fun disconnect() {
        // Throws a NullPointerException when connectSocket never ran; disConnect above is the form
        // that tolerates null.
        socket!!.disconnect()
    }


    /**
     *------------------------------------------------------------------------
     * getUnreadMsgCount : get unread message count  for login user
     * @parms receiverId : login user id
     *------------------------------------------------------------------------
     */
    fun getUnreadMsgCount(receiverId: String) {
        var obj: JSONObject? = null
        try {
            obj = JSONObject()
            // A non-numeric receiverId leaves obj empty, and the empty object is still emitted.
            obj.put("receiver_id", Integer.parseInt(receiverId))
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "error " + e.message)
        }
        if (socket!!.connected()) {
            socket!!.emit("request_unread_count", obj, Ack { args ->

                try {
                    Log.e(TAG, "request_unread_count Ack " + args[0])
                    // The reply must be a JSON array whose first object holds unread_count; e.g.
                    // [{"unread_count":4}] calls onUnreadMsgCount(4), a missing key gives no call,
                    // and an empty array throws.
                    val res = JSONArray(args[0].toString())
                    val rs = res.getJSONObject(0)
                    if (mListener != null)
                        if (rs.has("unread_count"))
                            mListener?.onUnreadMsgCount(rs.getInt("unread_count"))
                } catch (e: Exception) {
                    throw e
                }
            })
        }
    }

    fun getGroupUnreadMsgCount(receiverId: String, group: String) {
        var obj: JSONObject? = null
        try {
            obj = JSONObject()
            obj.put("receiver_id", Integer.parseInt(receiverId))
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "error " + e.message)
        }
        if (socket!!.connected()) {
            // The ack is only logged; no listener method receives a group count.
            socket!!.emit("request_unread_group_countn", obj, Ack { args ->
                Log.e(TAG, "request_unread_group_countn Ack " + args[0])

            })
        }
    }


    /**
     * this fun use to send media into server
     *
     * */

    fun sendMediaFile(
        senderId: String,
        receiverId: String,
        media: Boolean,
        imageByteArray: ByteArray
    ) {
        var obj: JSONObject? = null
        try {
            obj = JSONObject()
            obj.put("sender_id", Integer.parseInt(senderId))
            obj.put("receiver_id", Integer.parseInt(receiverId))
            obj.put("media", media)
            obj.put("buffer", imageByteArray)

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "error " + e.message)
        }
        if (socket!!.connected()) {
            socket!!.emit("send_media", obj, Ack { args ->
                Log.e(TAG, "send_media Ack " + args[0])
                val messageList: ArrayList<MessageModel> = Gson().fromJson(
                    args[0].toString(),
                    object : TypeToken<List<MessageModel>>() {}.type
                )
                // The first element of the ack array is taken as the stored media message, and its
                // own user_id and contact_id drive the delivered receipt.
                val singleMsg = messageList[0]
                sendDeliveredEvent(singleMsg.user_id, singleMsg.contact_id, singleMsg.id)
                // Unlike sendMessage, this reads the shared listener, so the result goes to
                // whichever listener is registered when the ack arrives.
                if (mListener != null)
                    mListener?.onReceiveSingleMessage(messageList[0])
            })
        }
    }

    /**
     *------------------------------------------------------------------------
     * OnMessageReceiveListener : Interface to get the regarding events
     *------------------------------------------------------------------------
     */
    interface OnMessageReceiveListener {
        fun onReceive(arr: ArrayList<MessageModel>)
        fun onUserListing(arr: ArrayList<MesseageListModel>)
        fun onSentMessage(obj: MessageModel)
        fun onReceiveSingleMessage(obj: MessageModel)
        fun onTyping(typing: Boolean)
        fun onMessageDelivered(messageId: String)
        fun onMessageDeleted(messageId: String)
        /**
         * The last three members have empty default bodies, so implementers may leave them out;
         * the others must be implemented.
         */
        fun onSendMessageInGroup(obj: MessageModel) {}
        fun onUnreadMsgCount(count: Int) {}
        fun onGroupDelete(msg: String) {}

    }

    /**
     *------------------------------------------------------------------------
     * Global Method
     *------------------------------------------------------------------------
     */
    fun isJSONValid(test: String?): Boolean {
        // Tries a JSON object first and falls back to a JSON array; e.g. {"a":1} and [1] return
        // true, and abc returns false.
        if (test != null) {
            try {
                JSONObject(test)
            } catch (ex: JSONException) {
                // e.g. in case JSONArray is valid as well...
                try {
                    JSONArray(test)
                } catch (ex1: JSONException) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Used by the two fetch methods, which only show an error when this returns false and do not
     * stop.
     */
    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager = context.applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // Returns false when there is no active network or when its capabilities cannot be read.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return when {
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> true
            else -> false
        }
    }

}
