/*
 * Holds a member's profile picture string and email; both are required.
 */
package com.app.familytable.model

data class SearchMember(
    val profile_pic: String,
    val email: String
)
