/*
 * Builds the navigation directions that move from the family member screen to the add-member
 * screen, carrying no arguments.
 */
package com.app.familytable.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.app.familytable.R

class FamilyMemberFragmentDirections private constructor() {
  companion object {
    fun actionFamilyMemberFragmentToAddFamilyMemberFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_familyMemberFragment_to_addFamilyMemberFragment)
  }
}
