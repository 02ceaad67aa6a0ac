package com.app.familytable.model

/**
 * Holds a list of Data entries and a numeric status code.
 */
data class AuthenticationListModel(
    val data: List<Data>,
    val status_code: Int
)
