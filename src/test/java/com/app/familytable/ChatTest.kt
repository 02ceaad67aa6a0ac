/*
 * Drives the chat screens end to end under Robolectric. The signed-in user acts through
 * LandingActivity, MessageFragment and ChatHistoryActivity, while the other user talks to the chat
 * server over a separate socket.io connection. Accounts, groups and memberships are set up with
 * TestSupport's HTTP calls. Socket events are sent with an acknowledgement, and incoming events
 * are queued for later assertions. Screens are read by binding every adapter row into a fresh
 * holder and turning it into a string. waitFor advances the main looper in 50 ms steps until a
 * condition holds.
 */
package com.app.familytable

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.familytable.model.AuthenticationModel
import com.app.familytable.model.MessageModel
import com.app.familytable.ui.activity.ChatHistoryActivity
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.adapter.ChatMessageAdapter
import com.app.familytable.ui.adapter.MessageChatListAdapter
import com.app.familytable.ui.fragment.MessageFragment
import com.github.nkzawa.socketio.client.Ack
import com.github.nkzawa.socketio.client.IO
import com.github.nkzawa.socketio.client.Socket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Chat (issue 9): the signed-in user works through the app; the other user has a socket.io connection of their own. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * Every socket that chatAs opens, kept so closeOthers can disconnect them after each test and
     * no connection outlives its test.
     */
    private val others = ArrayList<Socket>()
    private lateinit var chatScreen: ActivityController<ChatHistoryActivity>

    @After
    fun closeOthers() = others.forEach { it.disconnect() }

    @Test
    fun messagesListsPeopleAndGroupsNewestFirst() {
        val me = TestSupport.signedIn("Ann")
        val bob = TestSupport.signUp("Bob")
        TestSupport.call("POST", "api/add-group", mapOf("group_name" to "Quiet family"), me.token)
        // Bob's text is sent already percent-encoded; the row shows it decoded, so hi%20Ann
        // appears as hi Ann.
        say(chatAs(bob), bob, me, "hi%20Ann")

        val messages = openMessages()
        waitFor { conversations(messages).size == 2 }
        // Each row reads name|last message|unread count. The group has no message, so its message
        // and count are empty. Bob's conversation, holding the newer message, comes first.
        assertEquals(listOf("Bob|hi Ann|1", "Quiet family||"), conversations(messages))
        val row = rows(messages.binding.rvMessage)[0] as MessageChatListAdapter.ViewHolder
        val time = row.binding.tvDate.text
        // Only the shape of the time is checked, for example 09:05 PM, since the real clock
        // decides its value.
        assertTrue(time.toString(), time.matches(Regex("\\d\\d:\\d\\d [AP]M")))
        // the row recycled for the group, which has no message yet, shows no time
        (messages.binding.rvMessage.adapter as MessageChatListAdapter).bindViewHolder(row, 1)
        assertEquals("", row.binding.tvDate.text.toString())
    }

    @Test
    fun messagesWithoutTextAreDrawn() {
        // A bare RecyclerView without an activity is enough, because rows() creates and binds
        // holders straight from the adapter.
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply { layoutManager = LinearLayoutManager(context) }
        val time = "2026-01-02T10:00:00.000Z"
        // Both messages carry only media_path and no text. The row type follows user_id, so user
        // 2's message gets ViewHolderOne and user 1's gets ViewHolderTwo.
        list.adapter = ChatMessageAdapter(list.context, arrayListOf(MessageModel(user_id = "2", created_at = time, media_path = "a.jpg"),
            MessageModel(user_id = "1", created_at = time, media_path = "b.jpg")), "1", "2", "")
        assertEquals(listOf(ChatMessageAdapter.ViewHolderOne::class, ChatMessageAdapter.ViewHolderTwo::class), rows(list).map { it::class })
    }

    /** Leaving a chat screen before its delayed start has run does not crash the app. */
    @Test
    fun chatScreensLeftAtOnce() {
        TestSupport.signedIn("Ann")
        val bob = TestSupport.signUp("Bob")
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val nav = (landing.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        nav.navigate(R.id.messageFragment)
        // Only 100 ms pass before each pop, so each screen is left while its delayed start is
        // still pending; the final 2 s let that pending work run after the screen is gone.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        nav.popBackStack()
        nav.navigate(R.id.chatHistoryFragment, Bundle().apply { putString("userId", "${bob.data.id}"); putString("name", "Bob") })
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        nav.popBackStack()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // Ending on groupListFragment shows that both pops succeeded and that the app is still
        // running.
        assertEquals(R.id.groupListFragment, nav.currentDestination!!.id)
    }

    @Test
    fun oneToOneChatLoadsMarksReadSendsAndReceives() {
        val me = TestSupport.signedIn("Ann")
        val bob = TestSupport.signUp("Bob")
        // A shared group lets the test later check that group messages stay out of the one-to-one
        // chat.
        val group = groupOf(bob, me)
        val bobChat = chatAs(bob)
        // Queues subscribe before anything is sent, so no event is missed. message_read arrives
        // when the app marks Bob's message read, and get_message when the app's reply reaches Bob.
        val read = events(bobChat, "message_read")
        val received = events(bobChat, "get_message")
        say(bobChat, bob, me, "hi%20Ann")

        val chat = openChat(openMessages())
        waitFor { bubbles(chat) == listOf("left hi Ann") }
        assertNotNull(read.poll(5, TimeUnit.SECONDS))

        // An empty field is refused with a toast, and nothing is sent.
        chat.binding.ivSend.performClick()
        assertEquals("Please type a message", ShadowToast.getTextOfLatestToast())

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        chat.binding.etSend.setText("hello Bob")
        chat.binding.ivSend.performClick()
        waitFor { bubbles(chat) == listOf("left hi Ann", "right hello Bob") }
        // Bob receives the text percent-encoded, as hello%20Bob; the event's first argument is an
        // array whose first object holds the body.
        assertEquals("hello%20Bob", (received.poll(5, TimeUnit.SECONDS) as JSONArray).getJSONObject(0).getString("body"))

        // Bob's message to a group they share stays out of this chat
        groupSay(bobChat, bob, group, "to%20the%20family")
        say(bobChat, bob, me, "how%20are%20you")
        // The test waits only for a third bubble and then asserts the exact list; had the earlier
        // group message been added, the list would differ.
        waitFor { bubbles(chat).size >= 3 }
        assertEquals(listOf("left hi Ann", "right hello Bob", "left how are you"), bubbles(chat))

        // after a pause (screen off) the chat still receives
        chatScreen.pause().resume()
        say(bobChat, bob, me, "bye")
        waitFor { bubbles(chat).last() == "left bye" }
    }

    @Test
    fun groupChatShowsSendersAndClosesWhenTheGroupIsDeleted() {
        val me = TestSupport.signedIn("Ann")
        val bob = TestSupport.signUp("Bob")
        val group = groupOf(bob, me)
        val bobChat = chatAs(bob)
        val received = events(bobChat, "get_group_messege")
        groupSay(bobChat, bob, group, "hello%20family")

        val chat = openChat(openMessages())
        // In a group chat, another member's bubble carries the sender's name, read here as "Bob: "
        // before the text.
        waitFor { bubbles(chat) == listOf("left Bob: hello family") }

        chat.binding.etSend.setText("hi all")
        chat.binding.ivSend.performClick()
        waitFor { bubbles(chat) == listOf("left Bob: hello family", "right hi all") }
        assertEquals("hi%20all", (received.poll(5, TimeUnit.SECONDS) as JSONArray).getJSONObject(0).getString("body"))

        groupSay(bobChat, bob, group, "dinner%20at%20six")
        waitFor { bubbles(chat).last() == "left Bob: dinner at six" }

        // Bob deletes the group over HTTP; the open chat must then finish and explain why in a
        // toast.
        TestSupport.call("DELETE", "api/delete-group/$group", null, bob.token)
        waitFor { chat.isFinishing }
        assertEquals("This group has been deleted or you are no longer a member of it.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun conversationListUpdatesWhenAMessageArrives() {
        val me = TestSupport.signedIn("Ann")
        val bob = TestSupport.signUp("Bob")
        val messages = openMessages()
        // The empty state must show first, so the later row can come only from the arriving
        // message and not from the initial load.
        waitFor { messages.binding.layoutNoData.visibility == View.VISIBLE }

        say(chatAs(bob), bob, me, "are%20you%20there")
        waitFor { conversations(messages) == listOf("Bob|are you there|1") }
        assertEquals(View.GONE, messages.binding.layoutNoData.visibility)
    }

    /** Runs the main looper, letting time pass, until the condition holds. */
    private fun waitFor(condition: () -> Boolean) =
        TestSupport.waitUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); condition() }

    /** Opens Messages as the side menu does. */
    private fun openMessages(): MessageFragment {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val host = landing.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.messageFragment)
        // Navigation may complete later, so the test waits until the host's primary fragment is
        // the MessageFragment before returning it.
        waitFor { host.childFragmentManager.primaryNavigationFragment is MessageFragment }
        return host.childFragmentManager.primaryNavigationFragment as MessageFragment
    }

    /** Taps the first conversation and starts the chat screen it asks for. */
    private fun openChat(messages: MessageFragment): ChatHistoryActivity {
        val list = messages.binding.rvMessage
        // Rows exist only after the conversation list has loaded and been laid out.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Robolectric records the started activity instead of launching it; the recorded intent
        // builds a real ChatHistoryActivity with the same extras.
        val intent = shadowOf(messages.requireActivity()).nextStartedActivity
        chatScreen = Robolectric.buildActivity(ChatHistoryActivity::class.java, intent).setup()
        return chatScreen.get()
    }

    /** Every row of a list as its adapter draws it. */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView): List<RecyclerView.ViewHolder> {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Every position gets a new holder, so rows outside the visible area count too and nothing
        // depends on layout.
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }
        }
    }

    private fun conversations(messages: MessageFragment) = rows(messages.binding.rvMessage).map {
        val row = (it as MessageChatListAdapter.ViewHolder).binding
        "${row.tvName.text}|${row.tvMessage.text}|" + if (row.tvCount.visibility == View.VISIBLE) row.tvCount.text else ""
    }

    private fun bubbles(chat: ChatHistoryActivity) = rows(chat.binding.recycler).map {
        // ViewHolderTwo rows hold the user's own messages (right); ViewHolderOne rows hold
        // everyone else's (left), prefixed with the sender name only when it is shown.
        if (it is ChatMessageAdapter.ViewHolderTwo) "right ${it.binding.tvMsgRight.text}"
        else (it as ChatMessageAdapter.ViewHolderOne).binding.let { b ->
            "left " + (if (b.tvSenderName.visibility == View.VISIBLE) "${b.tvSenderName.text}: " else "") + b.tvMsgLeft.text
        }
    }

    /** The other user's own connection (forceNew: not the app's shared socket). */
    private fun chatAs(user: AuthenticationModel): Socket {
        // The chat server address comes from the familytable.chat.url system property, with a
        // local default.
        val url = System.getProperty("familytable.chat.url", "http://127.0.0.1:9100/")
        val socket = IO.socket(url, IO.Options().apply { forceNew = true }).connect()
        others.add(socket)
        // The login acknowledgement is awaited before the socket is returned, so later events go
        // out as a known user.
        ask(socket, "login", user.data.id.toString())
        return socket
    }

    private fun ask(socket: Socket, event: String, vararg args: Any): Any {
        val answer = LinkedBlockingQueue<Any>()
        // The acknowledgement's first argument is queued; poll waits up to 5 s, and !! fails the
        // test when no answer came.
        socket.emit(event, *args, Ack { answer.add(it[0]) })
        return answer.poll(5, TimeUnit.SECONDS)!!
    }

    /**
     * The listener is attached at once, so events that arrive before the test polls are kept in
     * the queue.
     */
    private fun events(socket: Socket, event: String) = LinkedBlockingQueue<Any>().also { queue -> socket.on(event) { queue.add(it[0]) } }

    private fun say(socket: Socket, from: AuthenticationModel, to: AuthenticationModel, text: String) =
        ask(socket, "message", JSONObject().put("sender_id", from.data.id).put("receiver_id", to.data.id).put("message", text))

    private fun groupSay(socket: Socket, from: AuthenticationModel, group: Int, text: String) =
        ask(socket, "group_messages", JSONObject().put("group_id", group).put("sender_id", from.data.id).put("message", text))

    /** A group of [host] that [member] has joined; returns its id. */
    private fun groupOf(host: AuthenticationModel, member: AuthenticationModel): Int {
        val group = JSONObject(TestSupport.call("POST", "api/add-group", mapOf("group_name" to "Family"), host.token))
            .getJSONObject("data").getInt("id")
        // Adding a member only creates a request. The member's first pending request is accepted
        // with is_accept 1, so membership is complete before the group is used.
        TestSupport.call("POST", "api/add-family-member", mapOf("name" to member.data.name, "email" to member.data.email,
            "relation" to "1", "group_id" to "$group", "phone" to "", "country_code" to "+1"), host.token)
        val request = JSONObject(TestSupport.call("GET", "api/get-request-list", null, member.token))
            .getJSONArray("data").getJSONObject(0).getInt("id")
        TestSupport.call("POST", "api/accept-reject-request", mapOf("request_id" to "$request", "is_accept" to "1"), member.token)
        return group
    }
}
