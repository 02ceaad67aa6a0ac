/*
 * Pairs a status code with a list of MemberRequest records.
 */
package com.app.familytable.model

data class MemberRequestModel(
    val status_code: Int,
    val data: List<MemberRequest>
)
