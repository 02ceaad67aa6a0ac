/*
 * Builds the navigation action, which takes no arguments, from the my-events screen to the
 * add-family-event screen.
 */
package com.app.familytable.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.app.familytable.R

class MyEventFragmentDirections private constructor() {
    companion object {
        /**
         * Each call wraps the action id; hand the result to a NavController to navigate.
         */
        fun actionMyEventFragmentToAddFamilyEventsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_myEventFragment_to_addFamilyEventsFragment)
    }
}
