/*
 * Carries one optional message, which is null when it is left out at construction.
 */
package com.app.familytable.model

data class ErrorResponse(
    val message: String? = null
)
