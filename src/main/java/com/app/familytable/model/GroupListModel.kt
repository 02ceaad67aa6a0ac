/*
 * Pairs a list of GroupItem records with an integer status code.
 */
package com.app.familytable.model

data class GroupListModel(
    val data: List<GroupItem>,
    val status_code: Int
)
