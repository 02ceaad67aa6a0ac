/*
 * Holds an API response carrying a token, a Data item, an optional message and a status code.
 */
package com.app.familytable.model

data class AuthenticationModel(
    val token: String,
    val data: Data,
    val message: String?,
    val status_code: Int
)
