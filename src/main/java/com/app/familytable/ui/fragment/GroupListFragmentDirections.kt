/*
 * Builds NavDirections for the three navigation actions that leave the group list, each wrapping
 * only an action id and carrying no arguments.
 */
package com.app.familytable.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.app.familytable.R

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class GroupListFragmentDirections private constructor() {
  companion object {
    fun actionGroupListFragmentToCreateGroupFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_groupListFragment_to_createGroupFragment)

    fun actionGroupListFragmentToNotificationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_groupListFragment_to_notificationFragment)

    fun actionGroupListFragmentToFamilyMemberFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_groupListFragment_to_familyMemberFragment)
  }
}
