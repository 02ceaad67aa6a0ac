/*
 * Builds the navigation directions that move from the family events screen to the add-event
 * screen, carrying no arguments.
 */
package com.app.familytable.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.app.familytable.R

class FamilyEventsFragmentDirections private constructor() {
  companion object {
    fun actionFamilyEventsFragmentToAddFamilyEventsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_familyEventsFragment_to_addFamilyEventsFragment)
  }
}
