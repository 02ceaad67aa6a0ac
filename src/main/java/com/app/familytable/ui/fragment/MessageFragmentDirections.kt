/*
 * Builds the navigation action, which takes no arguments, from the message screen to the chat
 * history screen.
 */
package com.app.familytable.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.app.familytable.R

/**
 * The constructor is private, so callers use only the companion's factory.
 */
class MessageFragmentDirections private constructor() {
    companion object {
        fun actionMessageFragmentToChatHistoryFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_messageFragment_to_chatHistoryFragment)
    }
}
